/*
 * Wraps a pager scroll as a no-argument handler by launching the animated scroll in the given
 * scope.
 */
package app.notice

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabScrollAction(
    private val scope: CoroutineScope,
    private val tabState: PagerState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            tabScrollCoroutine(tabState, index)
        }
    }
}
