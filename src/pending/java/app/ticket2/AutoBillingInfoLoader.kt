/*
 * Loads the user's credit cards on the IO dispatcher into the view model's state and picks a
 * default card and a receipt email for them. On failure it sets the error flag and message
 * instead, and the callback runs only after a successful list update.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import app.payment.CardInfo
import creditcard.CreditCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class AutoBillingInfoLoader(
    private val viewModel: MyTicketDetailViewModel,
    private val onLoaded: (CoroutineScope) -> Unit,
) {
    suspend fun load(): Unit = withContext(Dispatchers.IO) {
        when (val result = viewModel.creditCardRepository.fetchCardList()) {
            is Result.Success -> {
                // Success data that is not a List leaves the state unchanged and skips the
                // callback.
                if (result.data is List<*>) {
                    // Entries that are not CreditCard are dropped rather than failing the load.
                    val cards = (result.data as List<*>).mapNotNull { it as? CreditCard }
                    viewModel.state.update { current ->
                        // Prefer the card already set for auto billing, otherwise the first card.
                        val defaultCard = (current.actionState as? MonthlyExtensionInfo)?.autoBillingInfo?.cardInfo?.let { billingCard ->
                            cards.firstOrNull { it.billSeq == billingCard.billSeq }
                        } ?: cards.firstOrNull()
                        // The email box starts checked only when auto billing already has a
                        // receipt email; otherwise the provider's current email is shown
                        // unchecked.
                        current.copy(
                            cardInfo = CardInfo(cards = cards, selectedItem = defaultCard),
                            receiptEmailInfo = current.receiptEmailInfo.copyWith(
                                selected = (current.actionState as? MonthlyExtensionInfo)?.autoBillingInfo?.receiptEmail != null,
                                email = (current.actionState as? MonthlyExtensionInfo)?.autoBillingInfo?.receiptEmail
                                    ?: viewModel.receiptEmailProvider.currentEmail(),
                            ),
                        )
                    }
                    // Passes the withContext scope, so any coroutine launched in it keeps load
                    // from returning until that coroutine completes.
                    onLoaded(this@withContext)
                }
            }

            is Result.Failure -> viewModel.state.update {
                it.copy(
                    isError = true,
                    errorMessage = result.message,
                )
            }
        }
    }
}
