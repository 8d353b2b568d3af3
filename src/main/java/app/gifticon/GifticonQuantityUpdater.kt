/*
 * Steps one item's quantity up or down by one and recomputes the total against the point limit. If
 * the new total fits, it writes back the items, the total label and the exchange flag; if not, it
 * leaves the items alone and raises a snackbar.
 */
package app.gifticon

import app.zoom.formatThousands
import kotlinx.coroutines.flow.update

private class GifticonQuantityUpdater(
    private val viewModel: ExchangeViewModel,
) : (Gifticon, Boolean) -> Unit {
    override fun invoke(item: Gifticon, increment: Boolean) {
        val uiState = viewModel.uiState.value
        val idx = uiState.items.indexOfFirst { it.giSeq == item.giSeq }
        // Stop if the item is not in the list or a decrement would go below zero; the passed
        // item's quantity is used, not the stored one.
        if (idx < 0 || (!increment && item.quantity <= 0)) return
        val newQty = item.quantity + if (increment) 1 else -1
        val updatedItems = uiState.items.toMutableList().apply {
            this[idx] = item.copy(quantity = newQty)
        }
        // Example: items priced 1000 (qty 2) and 500 (qty 0), incrementing the second gives 2500.
        val totalPrice = updatedItems.sumOf { it.price * it.quantity }
        // With pointLimit 2000, 2500 is rejected and the items keep their old quantities.
        if (totalPrice > uiState.pointLimit)
            viewModel.uiState.update {
                it.copy(inputText = "", showSnackbar = true, snackbarMessage = "신청 금액이 보유 적립금을 초과할 수 없습니다.")
            } else
            viewModel.uiState.update {
                // Exchange is enabled only when canSelectAll is on and something is chosen.
                it.copy(
                    items = updatedItems, totalText = "총 ${formatThousands(totalPrice)}원 전환하기",
                    canExchange = it.canSelectAll && totalPrice > 0,
                    inputText = "", showSnackbar = false, snackbarMessage = ""
                )
            }
    }
}
