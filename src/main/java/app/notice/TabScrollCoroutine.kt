/*
 * Suspends until the pager's animated scroll to the page index finishes.
 */
package app.notice

import androidx.compose.foundation.pager.PagerState

suspend fun tabScrollCoroutine(tabState: PagerState, index: Int) {
    tabState.animateScrollToPage(index)
}
