/*
 * Suspends while animating pagerState to the target page.
 */
package inbox

import androidx.compose.foundation.pager.PagerState

class TabScrollCoroutine(
    val pagerState: PagerState,
    val page: Int,
) {
    suspend fun run() {
        pagerState.animateScrollToPage(page)
    }
}
