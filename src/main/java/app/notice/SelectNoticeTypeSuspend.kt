/*
 * Stores the type shown on the pager's current page as the selected notice type.
 */
package app.notice

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.update

suspend fun NoticeListViewModel.selectNoticeType(
    noticeTypes: Array<NoticeType>,
    pagerState: PagerState
) {
    val noticeType = noticeTypes[pagerState.currentPage]
    stateFlow.update { it.copy(selectedType = noticeType) }
}
