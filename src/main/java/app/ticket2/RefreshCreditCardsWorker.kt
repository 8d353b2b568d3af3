/*
 * Fetches credit cards through the view model's repository and writes the outcome into its state
 * flow: a success stores a CardInfo with the list and one selected card, and a failure sets the
 * message flag and text.
 */
package app.ticket2

import creditcard.CreditCard
import app.payment.CardInfo
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.flow.update

class RefreshCreditCardsWorker(
    private val viewModel: MyTicketDetailViewModel,
    private val ticketId: Long?
) {

    suspend fun run() {
        val result = viewModel.creditCardRepository
            .fetchCards()
        val flow = viewModel.state
        when (result) {
            is Result.Success -> {
                // A payload that is not a list, a list with no CreditCard items, or an empty list
                // returns early and leaves the state unchanged.
                val list = (result.data as? List<*>)
                    ?.filterIsInstance<CreditCard>()
                    ?.takeIf { it.isNotEmpty() }
                    ?: return
                flow.update { state ->
                    val selected = list.firstOrNull {
                        ticketId != null && it.billSeq == ticketId
                    } ?: list.first()
                    state.copy(cardInfo = CardInfo(list, selected))
                }
            }
            is Result.Failure -> {
                flow.update {
                    it.copy(showMessage = true, message = result.message)
                }
            }
        }
    }
}
