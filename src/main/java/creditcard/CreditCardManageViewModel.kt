/*
 * Keeps the card-management screen state in one MutableStateFlow and changes it only through
 * copy-based updates, so observers of uiStateFlow always get whole snapshots. Creating the view
 * model starts a card fetch. UI actions arrive through handleEvent, which either edits state
 * directly or starts repository work on Dispatchers.IO. The isProceeding flag gates that work: it
 * is set with beginProceeding before a launch, and a request made while it is set is dropped.
 * Fetches and nickname edits reset it with clearDialogState when they finish.
 */
package creditcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asStateFlow

class CreditCardManageViewModel : ViewModel() {

    val repository = CreditCardRepository()

    data class UiState(
        val cardList: List<CreditCard> = emptyList(),
        val editCardState: EditCardState? = null,
        val alertDialogState: AlertDialogState? = null,
        val toastMessage: String? = null,
        val launchEvent: MpassState? = null,
        val isProceeding: Boolean = false,
    )

    data class EditCardState(
        val billSeq: Long,
        val nickname: String,
        val errorMessage: String,
    )

    data class AlertDialogState(
        val title: String,
        val message: String,
        val positiveBtnText: String,
        val negativeBtnText: String,
        val action: (Boolean) -> Unit,
    ) {
        // Single-button form with an empty title, no negative label and a fixed positive label,
        // used for plain error messages.
        constructor(message: String, action: (Boolean) -> Unit) : this("", message, "확인", "", action)
    }

    /**
     * Public and mutable so CardListCallback can update it directly, while uiStateFlow is the
     * read-only view for observers.
     */
    val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val uiStateFlow: StateFlow<UiState> = _uiState.asStateFlow()

    fun beginProceeding() {
        _uiState.update { it.copy(isProceeding = true) }
    }

    /**
     * Dismisses only the alert and leaves isProceeding as it is.
     */
    fun clearTransientState() {
        _uiState.update { it.copy(alertDialogState = null) }
    }

    /**
     * Resets only isProceeding and leaves the alert and edit state as they are.
     */
    fun clearDialogState() {
        _uiState.update { it.copy(isProceeding = false) }
    }

    init {
        fetchCards()
    }

    fun fetchCards() {
        // Prevents overlapping work: while any operation holds the flag, this call does nothing,
        // and that includes Reload.
        if (_uiState.value.isProceeding) return
        beginProceeding()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val result = repository.fetchCards()
                if (result is Result.Success) {
                    val data = result.data
                    // A payload that is not a list keeps the old card list, and list items that
                    // are not CreditCard are dropped.
                    if (data is List<*>) {
                        val cardList = data.filterIsInstance<CreditCard>()
                        _uiState.update { it.copy(cardList = cardList) }
                    }
                } else if (result is Result.Failure) {
                    val msg = result.message
                    _uiState.update { it.copy(toastMessage = msg) }
                }
                // Runs after either branch, and also when the result matches neither, so the flag
                // is always released here.
                clearDialogState()
            }
        }
    }

    fun handleEvent(event: CreditCardAction) {
        when (event) {

            CreditCardAction.MessageShown -> {
                // Marks the toast as consumed so it is not shown again on the next collection.
                _uiState.update { it.copy(toastMessage = null) }
            }

            CreditCardAction.Dismiss -> {
                // Clears the one-shot launch event after the UI has acted on it.
                _uiState.update { it.copy(launchEvent = null) }
            }

            CreditCardAction.Reload -> {
                fetchCards()
            }

            CreditCardAction.AddCard -> {
                // Only signals the UI to begin the Loading launch, and no request is made here.
                _uiState.update { it.copy(launchEvent = MpassState.Loading) }
            }

            is CreditCardAction.EditCard -> {
                _uiState.update {
                    it.copy(
                        editCardState = EditCardState(
                            event.card.billSeq,
                            event.card.nickname ?: "",
                            ""
                        )
                    )
                }
            }

            is CreditCardAction.RemoveCard -> {
                // Picks the dialog text by whether the card has auto billing.
                val (title, message) = when (event.card.hasAutoBilling) {
                    true -> Pair(
                        "정기권 자동연장 결제에\n사용하는 카드입니다.",
                        "카드를 삭제하면 정기권\n자동연장 등록이 해제됩니다."
                    )
                    false -> Pair("정말 카드를 삭제하시겠어요?", "삭제 후에는 다시 복구할 수 없습니다.")
                }
                // Captured before the dialog opens, so the confirm callback uses these values even
                // if the state changes in the meantime.
                val cardSeq = event.card.billSeq
                val isAutoBillingExists = event.card.hasAutoBilling
                _uiState.update {
                    it.copy(
                        alertDialogState = AlertDialogState(title, message, "삭제", "취소") { res ->
                            clearTransientState()
                            // Removal starts only when res is true and no other operation holds
                            // the flag. Otherwise the dialog just closes.
                            if (res && !_uiState.value.isProceeding) {
                                beginProceeding()
                                viewModelScope.launch {
                                    RemoveCardCoroutine(this@CreditCardManageViewModel, cardSeq, isAutoBillingExists)
                                }
                            }
                        })
                }
            }

            is CreditCardAction.ModifyCardNickname -> {
                val nickname = event.nickname
                // Read once, so the billSeq sent to the repository is the one being edited when
                // the request was submitted.
                val editState = _uiState.value
                if (editState.editCardState == null) return
                // A null nickname closes the editor without making a request.
                if (nickname is String) {
                    if (!_uiState.value.isProceeding) {
                        beginProceeding()
                        viewModelScope.launch {
                            withContext(Dispatchers.IO) {
                                val result = repository.editCard(editState.editCardState.billSeq, nickname)
                                if (result is Result.Success) {
                                    _uiState.update { it.copy(editCardState = null) }
                                    // Released before fetchCards, because fetchCards returns
                                    // immediately while isProceeding is still set, so the reload
                                    // would be skipped.
                                    clearDialogState()
                                    fetchCards()
                                } else if (result is Result.Failure) {
                                    val msg = result.message
                                    _uiState.update {
                                        it.copy(
                                            editCardState = it.editCardState?.copy(
                                                errorMessage = msg
                                            )
                                        )
                                    }
                                }
                                // Skipped after success, where the reload owns the flag; on
                                // failure it keeps the editor open showing the error.
                                if (result !is Result.Success) clearDialogState()
                            }
                        }
                    }
                } else {
                    _uiState.update { it.copy(editCardState = null) }
                }
            }

        }
    }
}
