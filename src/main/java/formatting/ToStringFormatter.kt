package formatting

/**
 * The date display modes of DateFormatUtil (formatDate/parseDate) and their SimpleDateFormat
 * patterns, inferred from how each mode's result is shown: 3/5 date labels, 6 date and time,
 * 8/9/18 times, 11 weekday, 12/14 same-year dates without the year, 7/15 the server's
 * "yyyy-MM-dd HH:mm:ss" strings and 16 their date part.
 */
object ToStringFormatter {

    @JvmStatic
    fun patternFor(mode: Int): String = when (mode) {
        1 -> "yyyy"
        2 -> "MM"
        3 -> "yyyy.MM.dd"
        4 -> "dd"
        5 -> "yyyy.MM.dd"
        6 -> "yyyy.MM.dd HH:mm"
        7 -> "yyyy-MM-dd HH:mm:ss"
        8 -> "HH:mm"
        9 -> "HH:mm"
        10 -> "HH:mm:ss"
        11 -> "(E)"
        12 -> "MM.dd"
        13 -> "yyyy.MM.dd"
        14 -> "MM.dd HH:mm"
        15 -> "yyyy-MM-dd HH:mm:ss"
        16 -> "yyyy-MM-dd"
        17 -> "yyyyMMdd"
        18 -> "HH:mm"
        19 -> "MM.dd HH:mm"
        else -> "yyyy.MM.dd"
    }
}
