/*
 * Deletes a card through the view model's repository and shows the outcome in the view model's UI
 * state. On success it may post a toast and then reloads the card list; on failure it shows an
 * alert dialog. The work runs on Dispatchers.IO and suspends the caller until the delete call
 * returns.
 */
package creditcard

import app.autopay.ApiClient
import com.velmevia.mobile.data.network.config.Result
import creditcard.CreditCardManageViewModel.AlertDialogState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun RemoveCardCoroutine(vm: CreditCardManageViewModel, card: Long, many: Boolean) {
    withContext(Dispatchers.IO) {
        when (val result = vm.repository.removeCard(card)) {
            is Result.Success -> {
                // The toast is set only when many is true; any success clears the dialog state and
                // refetches the cards.
                if (many) {
                    vm._uiState.update { currentState ->
                        currentState.copy(
                            toastMessage = "카드 삭제 및 정기권 자동연장을\n해제했습니다."
                        )
                    }
                }
                vm.clearDialogState()
                vm.fetchCards()
            }

            is Result.Failure -> {
                when (result.code) {
                    // Code 10128 gets a two-button dialog. Its action clears transient state when
                    // passed true, and otherwise calls ApiClient.cancelMpass with a
                    // CardListCallback for this card.
                    10128 -> {
                        val dialogState = AlertDialogState(
                            title = "카드 삭제가 불가합니다",
                            message = "MPASS 신청 취소 후\n카드를 삭제해 주세요.",
                            positiveBtnText = "확인",
                            negativeBtnText = "신청 취소하기",
                            action = { shouldCancel ->
                                if (shouldCancel) {
                                    vm.clearTransientState()
                                } else {
                                    ApiClient.cancelMpass(CardListCallback(vm, card))
                                }
                            }
                        )

                        vm._uiState.update { currentState ->
                            currentState.copy(
                                alertDialogState = dialogState
                            )
                        }
                    }

                    else -> vm._uiState.update { currentState ->
                        currentState.copy(
                            alertDialogState = AlertDialogState(
                                result.message
                            ) { vm.clearTransientState() }
                        )
                    }
                }

                vm.clearDialogState()
            }

            else -> {
            }
        }
    }
}
