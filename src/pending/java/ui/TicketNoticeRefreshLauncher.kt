package ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o0.a2_2

/**
 * Each invocation launches a new coroutine running state.c() in the given scope.
 */
class TicketNoticeRefreshLauncher(private val state: a2_2, private val scope: CoroutineScope)
    :()->Unit
{
    override fun invoke()
    {
        scope.launch {
            state.c()
        }
    }
}
