/*
 * Handles a yes/no answer from a bottom sheet. It always starts hiding the sheet in the given
 * scope. On yes it runs marketingPushCoroutine on the IO dispatcher; on no it asks the view model
 * to switch to tab 1.
 */
package app.notice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.Dispatchers

internal class ConfirmResultHandler(
    private val snackbarHostState: ModalBottomSheetState,
    private val viewModel: NoticeListViewModel,
    private val coroutineScope: CoroutineScope
) : Function1<Boolean, Unit> {
    override fun invoke(agreed: Boolean) {
        coroutineScope.launch {
            // hide is a suspend call, so it runs in its own launch and the branch below does not
            // wait for the sheet to finish hiding.
            snackbarHostState.hide()
        }
        if (agreed) {
            // The work runs in a newly built scope rather than coroutineScope, so cancelling the
            // caller's scope does not cancel it.
            CoroutineScope(Dispatchers.IO).launch {
                marketingPushCoroutine(viewModel)
            }
        } else {
            viewModel.switchTab(1)
        }
    }
}
