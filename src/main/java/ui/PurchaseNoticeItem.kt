/*
 * Pairs a notice type with an optional click handler, which may be null.
 */
package ui

data class PurchaseNoticeItem(
    val type: PurchaseNoticeType,
    val onClick: (() -> Unit)?
)
