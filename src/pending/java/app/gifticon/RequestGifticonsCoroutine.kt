package app.gifticon

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class RequestGifticonsCoroutine(
    private val viewModel: RequestGifticonViewModel
) {

    suspend fun requestGifticons() {

        // The item list is read once, before the request, so later edits to the state do not
        // change what gets sent.
        val selected = viewModel.mutableUiState.value.items

        callbackFlow { RequestGifticonsSuspend(selected) }
            .collect(GifticonResultCollector(viewModel))
    }

    private class GifticonResultCollector(
        private val viewModel: RequestGifticonViewModel
    ) : FlowCollector<Result<ExchangeGifticonsResponse>> {

        override suspend fun emit(value: Result<ExchangeGifticonsResponse>) {

            when (value) {

                is Result.Success -> {

                    // Success only sets the completion flag; the error fields from an earlier
                    // failure are left as they were.
                    viewModel.mutableUiState.update {
                        it.copy(
                            requestComplete = true
                        )
                    }
                }

                is Result.Failure -> {

                    // Failure keeps the selected items and sets the retry dialog texts.
                    viewModel.mutableUiState.update {
                        it.copy(
                            errorMessage = "상품권 전환 신청이 실패했습니다.\n다시 진행해 주세요.",
                            errorDialogBtnText = "재신청하기",
                            extraText = ""
                        )
                    }
                }
            }
        }
    }
}
