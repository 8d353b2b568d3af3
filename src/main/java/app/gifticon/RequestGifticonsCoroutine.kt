/*
 * Submits the items currently selected in the view model's state as a gifticon request, then
 * writes the outcome back into that same state. requestGifticons takes the first value of a
 * callback flow wrapping the request and hands it to a private collector, which sets isDone on
 * success or an error message and retry button text on failure.
 */
package app.gifticon

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class RequestGifticonsCoroutine(
    private val viewModel: ExchangeViewModel
) {

    suspend fun requestGifticons() {

        // Snapshot taken at call time, so later edits to the selection do not change this request.
        val selected = viewModel.mutableState.value.items

        // The producer sends one result and then waits; only that first result is used.
        val result = callbackFlow { RequestGifticonsSuspend(selected) }.first()
        GifticonResultCollector(viewModel).emit(result)
    }

    private class GifticonResultCollector(
        private val viewModel: ExchangeViewModel
    ) : FlowCollector<Result<Int?>> {

        /**
         * Both branches go through update, so each copy is applied to the latest state value.
         */
        override suspend fun emit(value: Result<Int?>) {

            when (value) {

                is Result.Success -> {

                    viewModel.mutableState.update {
                        it.copy(
                            isDone = true
                        )
                    }
                }

                is Result.Failure -> {

                    viewModel.mutableState.update {
                        it.copy(
                            errorMessage = "상품권 전환 신청이 실패했습니다.\n다시 진행해 주세요.",
                            errorDialogBtnText = "재신청하기"
                        )
                    }
                }
            }
        }
    }
}
