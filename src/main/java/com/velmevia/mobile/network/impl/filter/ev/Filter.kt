/*
 * Gives named filters an ordering through Comparable, so lists of them can be sorted by names that
 * mix scripts, digits and other characters. The Java-style accessors wrap the public name field.
 */
package com.velmevia.mobile.network.impl.filter.ev

import java.util.Locale
import kotlin.math.min

abstract class Filter : Comparable<Any?> {
    @JvmField
    var name: String? = null

    /** Java callers read and write the name through these. */
    fun getName(): String? = name

    fun setName(value: String?) {
        name = value
    }

    /**
     * 공백을 뺀 대문자 이름을 문자 종류에 따라 비교하고, 앞부분이 같으면 짧은 이름이 앞에 온다.
     */
    override fun compareTo(other: Any?): Int {
        // A non-null argument that is not a Filter throws ClassCastException here.
        val filter = other as Filter?
        if (name == null) {
            // A null own name compares as equal to anything, even a named filter; only a null on
            // the other side returns 1.
            return 0
        }
        if (filter?.name == null) {
            return 1
        }
        val otherName = filter.name
        val source = name!!.uppercase(Locale.getDefault()).replace(" ", "")
        val target = otherName!!.uppercase(Locale.getDefault()).replace(" ", "")
        val sourceLength = source.length
        val targetLength = target.length
        val minLength = min(sourceLength, targetLength)
        var i = 0
        while (i < minLength) {
            val sourceChar = source[i]
            val targetChar = target[i]
            if (sourceChar != targetChar) {
                if (isHangul(sourceChar) && isLatinLetter(targetChar) || isLatinLetter(sourceChar) && isHangul(targetChar)
                    || isDecimalDigit(sourceChar) && isLatinLetter(targetChar) || isLatinLetter(sourceChar) && isDecimalDigit(targetChar)
                    || isDecimalDigit(sourceChar) && isHangul(targetChar) || isHangul(sourceChar) && isDecimalDigit(targetChar)
                    || isLatinLetter(sourceChar) && isOtherChar(targetChar) || isOtherChar(sourceChar) && isLatinLetter(targetChar)
                ) {
                    // For these mixed pairs the code difference is negated, so the higher code
                    // point sorts first. '가' (U+AC00) against 'A' (U+0041) gives a negative
                    // result. '1' (U+0031) against 'A' gives 16, putting the letter before the
                    // digit.
                    return -1 * (sourceChar.code - targetChar.code)
                }
                if (isHangul(sourceChar) && isOtherChar(targetChar) || isOtherChar(sourceChar) && isHangul(targetChar)
                    || isDecimalDigit(sourceChar) && isOtherChar(targetChar) || isOtherChar(sourceChar) && isDecimalDigit(targetChar)
                ) {
                    // For the remaining mixed pairs, the Hangul or digit character always sorts
                    // first.
                    if (isHangul(sourceChar) || isDecimalDigit(sourceChar)) {
                        return -1
                    }
                    return 1
                } else {
                    // Same-kind pairs, and any pair the rules above don't cover, use plain
                    // ascending code order.
                    return sourceChar.code - targetChar.code
                }
            }
            i++
        }
        // With no differing character the shorter name wins: "AB" against "A B C" compares "AB"
        // with "ABC" and gives -1.
        return sourceLength - targetLength
    }
}
