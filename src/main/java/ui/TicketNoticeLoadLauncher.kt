package ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

/**
 * Each invocation launches a new coroutine running state.hide() in the given scope.
 */
class TicketNoticeLoadLauncher(private val state: ModalBottomSheetState, private val scope: CoroutineScope)
    : () -> Unit
{
    override fun invoke()
    {
        scope.launch {
            state.hide()
        }
    }
}
