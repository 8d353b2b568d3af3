package creditcard

import formatting.NumberParsing

/**
 * Card number grouping and the checks of a typed card number and expiry date.
 */
object CardNumberFormat {

    /** Card number in groups of four digits joined by '-'. */
    @JvmStatic
    fun groupCardNumber(text: CharSequence?): String = NumberParsing.digitsOnly(text?.toString()).chunked(4).joinToString("-")

    /** A card number of 14 to 16 digits. */
    @JvmStatic
    fun isValidCardNumber(cardNumber: String?): Boolean = NumberParsing.digitsOnly(cardNumber).length in 14..16

    /** An expiry date MM/YY with a month from 01 to 12. */
    @JvmStatic
    fun isValidExpiry(expiry: String?): Boolean {
        val digits = NumberParsing.digitsOnly(expiry)
        return digits.length == 4 && digits.substring(0, 2).toInt() in 1..12
    }
}
