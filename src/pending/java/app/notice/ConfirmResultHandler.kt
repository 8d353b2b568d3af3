package app.notice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import xm.v0_2

internal class ConfirmResultHandler(
    private val snackbarHostState: ModalBottomSheetState,
    private val viewModel: NoticeListViewModel,
    private val coroutineScope: CoroutineScope
) : Function1<Boolean, Unit> {
    /**
     * The snackbar call runs on every answer; the push request uses its own scope, so cancelling
     * coroutineScope does not stop it.
     */
    override fun invoke(agreed: Boolean) {
        coroutineScope.launch {
            snackbarHostState.hide()
        }
        if (agreed) {
            CoroutineScope(v0_2.b).launch {
                MarketingPushCoroutine(viewModel)(this)
            }
        } else {
            viewModel.switchTab(1)
        }
    }
}
