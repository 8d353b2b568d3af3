/*
 * Receipt email settings; the defaults hide the popup, enable and select it, and set no address.
 */
package app.payment

data class ReceiptEmailInfo(
    val showPopup: Boolean = false,
    val enabled: Boolean = true,
    val selected: Boolean = true,
    val email: String? = null
)
