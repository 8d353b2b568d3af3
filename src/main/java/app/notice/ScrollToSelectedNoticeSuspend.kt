/*
 * Scrolls the pager and the right tab's list to a selected notice, then clears that selection. A
 * pending initial sequence from the UI state is located and selected first. When the list value
 * holds a selected detail, the pager moves to that type's tab and, if scrolling is wanted, the
 * list animates the item to the top. Must run in a coroutine because paging and scrolling suspend.
 */
package app.notice

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun NoticeListViewModel.scrollToSelectedNotice(
    listValue: NoticeListViewModel.ListValue,
    uiState: State<NoticeListViewModel.UiState>,
    pagerState: PagerState,
    listStates: Array<LazyListState>
) {
    uiState.value.initNoticeSeq?.let {
        val index = listValue.list.indexOfFirst { i -> i.seq == it }
        if (index > -1) {
            val tabIndex = listValue.type.order
            if (pagerState.currentPage != tabIndex) {
                pagerState.scrollToPage(tabIndex)
            }
            listStates[tabIndex].scrollToItem(index)
            selectDetail(it)
        }
    }
    val detail = listValue.selectedDetail ?: return
    val tabIndex = listValue.type.order
    if (pagerState.currentPage != tabIndex) {
        pagerState.scrollToPage(tabIndex)
    }
    if (listValue.needToScroll) {
        val index = listValue.list.indexOfFirst { it.seq == detail.seq }
        if (index != -1) {
            val listState = listStates[tabIndex]
            val beforeIndex =
                listValue.beforeDetailSeq?.let { i ->
                    listValue.list.indexOfFirst { it.seq == i }
                } ?: -1
            // If the previously selected item sits above the new one and is still on screen, waits
            // half a second before scrolling.
            if (beforeIndex < index && listState.layoutInfo.visibleItemsInfo.any { it.index == beforeIndex }) {
                delay(500)
            }
            // Distance that brings the selected item to the top of the list
            val size = listState.layoutInfo.visibleItemsInfo.filter { it.index < index }.sumOf { it.size }
            // Example: two visible items of 100 px above the target, with the first one scrolled
            // 30 px in, give 200 - 30 = 170 px to scroll.
            val diff = size - listState.firstVisibleItemScrollOffset
            listState.animateScrollBy(diff.toFloat(), tween(500))
        }
    }
    // Clears only the selection that belongs to the detail's own type.
    stateFlow.update {
        when (detail.type) {
            NoticeType.NOTICE -> it.copy(
                noticeValue = it.noticeValue.copy(selectedDetail = null)
            )

            NoticeType.EVENT -> it.copy(
                eventValue = it.eventValue.copy(selectedDetail = null)
            )
        }
    }
}
