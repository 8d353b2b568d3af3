/*
 * Holds the gifticon exchange screen state in a StateFlow, seeded with the caller's point total
 * and phone number. On creation it collects the fetch flow on the IO dispatcher and merges each
 * result into the state. The collection lasts until viewModelScope is cancelled, because the
 * producer suspends in awaitClose.
 */
package app.gifticon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RequestGifticonViewModel(totalSavingPoint: Int, phoneNumber: String) : ViewModel() {

    data class UiState(
        val totalSavingPoint: Int = 0,
        val phoneNumber: String = "",
        val items: List<Gifticon> = emptyList(),
        val btnText: String = "총 0원 전환하기",
        val btnEnabled: Boolean = false,
        val optionChecked: Boolean = false,
        val noticeVisible: Boolean = false,
        val errorMessage: String = "",
        val errorDialogBtnText: String = "",
        val showToast: Boolean = false,
        val toastMessage: String = "",
        val requestComplete: Boolean = false
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    init {
        // Runs synchronously in the constructor, before the fetch is launched.
        _uiState.update {
            it.copy(totalSavingPoint = totalSavingPoint, phoneNumber = phoneNumber)
        }

        viewModelScope.launch(Dispatchers.IO) {
            // channelFlow 내부 로직 실행, 결과를 channel로 전송
            // channelFlow 확장함수를 이용한 로직 실행
            channelFlow {
                FetchGifticonItemsSuspend()
            }.collect { result ->
                when (result) {
                    is Result.Success -> (result.data as? GifticonList)
                        ?.let { gifticonList ->
                            _uiState.update {
                                // Clearing errorMessage and toastMessage on success drops any
                                // message left from a previous result.
                                it.copy(
                                    items = gifticonList.items,
                                    errorMessage = "",
                                    toastMessage = ""
                                )
                            }
                        }

                    is Result.Failure -> _uiState.update { it.copy(errorMessage = result.message, toastMessage = "") }
                }
            }
        }
    }
}
