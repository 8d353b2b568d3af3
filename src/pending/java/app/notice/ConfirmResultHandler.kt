package app.notice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o0.a2_2
import xm.v0_2

internal class ConfirmResultHandler(
    private val snackbarHostState: a2_2,
    private val viewModel: NoticeListViewModel,
    private val coroutineScope: CoroutineScope
) : Function1<Boolean, Unit> {
    /**
     * The snackbar call runs on every answer; the push request uses its own scope, so cancelling
     * coroutineScope does not stop it.
     */
    override fun invoke(agreed: Boolean) {
        coroutineScope.launch {
            snackbarHostState.c()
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
