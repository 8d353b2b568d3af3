/*
 * Jumps the pager to the start page at once, without animation; it must run in a coroutine.
 */
package app.imagedetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

/**
 * 시작 페이지로 이동한다.
 */
@OptIn(ExperimentalFoundationApi::class)
suspend fun scrollToPage(pagerState: PagerState, startPage: Int) {
  pagerState.scrollToPage(startPage)
}
