/*
 * Loads the user's credit cards on the IO dispatcher and stores them in UI state together with a
 * preselected card. A failure shows a dialog with its message.
 */
package app.payment

import com.velmevia.mobile.data.network.config.Result
import creditcard.CreditCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * 非同步函數：抓取信用卡清單並更新 UI。
 */

private suspend fun TicketPaymentViewModel.fetchCardsResult(suggestedCardId: Long) {
    when (val result = cardRepository.fetchCards()) {
        is Result.Success -> {
            val data = result.data
            if (data is List<*>) {
                val cards = data.filterIsInstance<CreditCard>()
                mutableUiState.update { state ->
                    // 優先選擇建議的卡片，找不到時使用第一張
                    val selectedCard = cards.firstOrNull { it.billSeq == suggestedCardId }
                        ?: cards.firstOrNull()
                    // When cards is empty, selectedCard is null and CardInfo holds the empty list.
                    // Non-list data leaves cardInfo unchanged.
                    state.copy(cardInfo = CardInfo(cards, selectedCard))
                }
            }
        }
        is Result.Failure -> {
            val message = result.message
            showDialog(message)
        }
    }
}

/**
 * Suspends the caller until the fetch and any resulting state update or dialog have finished.
 */
internal suspend fun TicketPaymentViewModel.fetchCardsInternal(suggestedCardId: Long) {
    withContext(Dispatchers.IO) {
        fetchCardsResult(suggestedCardId)
    }
}
