/*
 * Adapts a pager scroll to a no-argument click handler: each call launches a coroutine in scope
 * that animates pagerState to page.
 */
package inbox

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchTabScroll(
    val scope: CoroutineScope,
    val pagerState: PagerState,
    val page: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            TabScrollCoroutine(
                pagerState = pagerState,
                page = page,
            ).run()
        }
    }
}
