/*
 * Backs the gifticon exchange screen with one UiState that state, mutableState and uiState all
 * expose. Creation starts an IO fetch whose first Result either fills items or raises a snackbar.
 * The quantity stepper and the agreement toggle each recompute canExchange, so exchange is only
 * enabled with agreement and a positive total within pointLimit. The snackbar stays up until
 * consumeSnackbar or a successful step clears it. requestExchange hands this view model to
 * RequestGifticonsCoroutine on the IO dispatcher.
 */
package app.gifticon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zoom.formatThousands
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State of the gifticon (문화상품권) exchange screen opened from the point history.
 *
 * @param maxPoint 보유 적립금; the selection may not cost more
 * @param phoneNumber 상품권 전송 번호
 */
class ExchangeViewModel(maxPoint: Int, phoneNumber: String) : ViewModel() {

    /**
     * canSelectAll holds the agreement toggle and isFlagOn the notice toggle. points and
     * pointLimit both start at maxPoint, and only pointLimit is checked against the selection.
     */
    data class UiState(
        val points: Int = 0,
        val phone: String = "",
        val pointLimit: Int = 0,
        val items: List<Gifticon> = emptyList(),
        val totalText: String = "총 0원 전환하기",
        val canExchange: Boolean = false,
        val canSelectAll: Boolean = false,
        val isFlagOn: Boolean = false,
        val inputText: String = "",
        val showSnackbar: Boolean = false,
        val snackbarMessage: String = "",
        val errorMessage: String = "",
        val errorDialogBtnText: String = "",
        val isDone: Boolean = false,
    )

    val state = MutableStateFlow(UiState(points = maxPoint, phone = phoneNumber, pointLimit = maxPoint))

    /** Same flow as [state]. */
    val mutableState: MutableStateFlow<UiState> get() = state
    val uiState: MutableStateFlow<UiState> get() = state

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // first() takes the first Result the callbackFlow emits and then cancels the flow. A
            // Success with null data leaves the state untouched.
            when (val result = callbackFlow { FetchGifticonItemsSuspend() }.first()) {
                is Result.Success -> result.data?.let { list ->
                    state.update { it.copy(items = list.items, errorMessage = "") }
                }

                is Result.Failure -> state.update { it.copy(showSnackbar = true, snackbarMessage = result.message) }
            }
        }
    }

    /**
     * Quantity stepper: a decrement below 0 is ignored, and a selection costing more than the
     * points held only shows a snackbar.
     */
    fun onItemCountChanged(item: Gifticon, increment: Boolean) {
        val current = state.value
        // The new count is built from the passed item's quantity, not the stored one, so the
        // caller must pass the item as it stands in the current list.
        val idx = current.items.indexOfFirst { it.giSeq == item.giSeq }
        if (idx < 0 || (!increment && item.quantity <= 0)) return
        val updatedItems = current.items.toMutableList().apply {
            this[idx] = item.copy(quantity = item.quantity + if (increment) 1 else -1)
        }
        // Example: a 5,000 voucher at 1 and a 10,000 voucher at 2 give 25,000. With pointLimit
        // 20,000 the snackbar shows and the items keep their old counts.
        val totalPrice = updatedItems.sumOf { it.price * it.quantity }
        if (totalPrice > current.pointLimit) {
            state.update {
                it.copy(showSnackbar = true, snackbarMessage = "신청 금액이 보유 적립금을 초과할 수 없습니다.")
            }
        } else {
            state.update {
                it.copy(
                    items = updatedItems,
                    totalText = "총 ${formatThousands(totalPrice)}원 전환하기",
                    canExchange = it.canSelectAll && totalPrice > 0,
                    showSnackbar = false,
                    snackbarMessage = ""
                )
            }
        }
    }

    /** 제3자 정보제공 동의 toggle; exchange needs it and a selected voucher. */
    fun toggleAgreement() {
        state.update {
            val agreed = !it.canSelectAll
            it.copy(canSelectAll = agreed, canExchange = agreed && it.items.any { item -> item.quantity > 0 })
        }
    }

    fun toggleNotice() {
        state.update { it.copy(isFlagOn = !it.isFlagOn) }
    }

    fun clearError() {
        state.update { it.copy(errorMessage = "", errorDialogBtnText = "") }
    }

    fun consumeSnackbar() {
        state.update { it.copy(showSnackbar = false, snackbarMessage = "") }
    }

    fun requestExchange() {
        // The launch is tied to viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            RequestGifticonsCoroutine(this@ExchangeViewModel).requestGifticons()
        }
    }
}
