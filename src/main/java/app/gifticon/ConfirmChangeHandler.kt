/*
 * Handles the answer from a confirmation sheet: on true it starts the exchange request, and in
 * both cases it hides the sheet.
 */
package app.gifticon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

private class ConfirmChangeHandler(
    private val viewModel: ExchangeViewModel,
    private val scope: CoroutineScope,
    private val snackbarState: ModalBottomSheetState,
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed)
            // The request runs in a new scope on the IO dispatcher, not in the given scope.
            CoroutineScope(Dispatchers.IO).launch { viewModel.requestExchange() }
        // Hiding runs in the given scope whether or not the change was confirmed.
        scope.launch { NoticeCollectEffect(snackbarState) }
    }
}
