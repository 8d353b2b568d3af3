package common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats this date with [pattern] in the default locale, e.g. "yy.MM.dd(E)" gives "24.03.15(금)". */
fun Date.toFormattedString(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
