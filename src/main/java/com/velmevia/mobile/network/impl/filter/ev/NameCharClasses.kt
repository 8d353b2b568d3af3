@file:JvmName("NameCharClasses")

package com.velmevia.mobile.network.impl.filter.ev

// The character classes Filter.compareTo sorts names by.

/** Hangul syllable or jamo. */
fun isHangul(c: Char): Boolean = (c >= '\uAC00' && c <= '\uD7A3') || (c >= '\u3131' && c <= '\u318E')

/** Latin letter. */
fun isLatinLetter(c: Char): Boolean = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')

/** Decimal digit. */
fun isDecimalDigit(c: Char): Boolean = c >= '0' && c <= '9'

/** Any other character. */
fun isOtherChar(c: Char): Boolean = !isHangul(c) && !isLatinLetter(c) && !isDecimalDigit(c)
