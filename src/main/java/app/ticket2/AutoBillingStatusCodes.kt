package app.ticket2

/**
 * Auto-billing status types of [AutoBillingInfo.status] and their server codes.
 */
object AutoBillingStatusCodes {
    /** Auto-billing status types: 1 active, 2 inactive, 3 waiting for agreement. */
    @JvmStatic
    fun types(): IntArray = intArrayOf(1, 2, 3)

    /** Server status code of an auto-billing status type. */
    @JvmStatic
    fun serverCode(type: Int): Int = type
}
