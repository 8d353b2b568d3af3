package app.ticket2

import app.lorvofen.RefundReason

// Maps a selected index to its refund reason code; indexes from 5 on map to 10
@Suppress("UNCHECKED_CAST")
internal class ItemIndexMapper(
    private val onIndexSelected: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Negative indexes mean nothing is selected and are ignored.
        if (index > -1) {
            val reasons = RefundReason.getSelectableReasons()
            // Indexes 0–4 look up the selectable reason codes; for example, index 7 yields 10.
            val reasonCode = if (index < 5) reasons.map { it.code }[index] else 10
            onIndexSelected(reasonCode)
        }
    }
}
