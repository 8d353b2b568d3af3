package formatting

/**
 * Numbers read from typed or received text, with a default for text that holds no number.
 */
object NumberParsing {

    /** Only the digits of the text. */
    @JvmStatic
    fun digitsOnly(text: String?): String = text?.filter { it in '0'..'9' } ?: ""

    @JvmStatic
    fun parseDoubleOr(text: String?, defaultValue: Double): Double = text?.trim()?.toDoubleOrNull() ?: defaultValue

    @JvmStatic
    fun parseLongOr(defaultValue: Long, text: String?): Long = text?.trim()?.toLongOrNull() ?: defaultValue

    @JvmStatic
    fun parseIntOr(defaultValue: Int, text: String?): Int = text?.trim()?.toIntOrNull() ?: defaultValue

    /** The number in a formatted amount such as "1,200P" (sign and digits only). */
    @JvmStatic
    fun parseAmountOr(defaultValue: Int, text: String?): Int =
        text?.filter { it == '-' || it in '0'..'9' }?.toIntOrNull() ?: defaultValue
}
