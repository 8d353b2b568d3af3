/*
 * Builds the rows of a notice list as a LazyListScope lambda, so it can be passed straight in as a
 * lazy list's content. Each summary is drawn as a NoticeItem, and a click passes the row's seq to
 * onItemClick. The row whose seq matches selectedDetail expands to show the shared WebView, with a
 * 500 ms fade and size animation in each direction.
 */
package app.notice

import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/**
 * 공지사항 리스트에 대한 컨텐츠
 * @Param items 공지사항 리스트
 * @Param selectedDetail 선택된 공지사항의 상세 아이템
 * @Param onItemClick 공지사항 아이템 클릭 이벤트
 * @Param webView 웹뷰
 */
class NoticeListContent(
    private val items: List<NoticeItem.SummaryList.Item>,
    private val selectedDetail: NoticeItem.Detail?,

    private val onItemClick: (Long) -> Unit,
    private val initialIndex: Int,
    private val webView: State<WebView>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // A row expands only when selectedDetail's seq equals its own, so no row expands when
        // nothing is selected. The first row gets 8 dp of space above it.
        lazyListScope.itemsIndexed(items, itemContent = { index, item ->
            if (index == 0) {
                Spacer(modifier = Modifier.height(8.dp))
            }
            val isExpand = selectedDetail?.seq == item.seq
            NoticeItem(
                item,
                isExpand,
                { onItemClick(it) }
            )
            AnimatedVisibility(visible = isExpand,
                enter = fadeIn() + expandVertically(
                    animationSpec = tween(durationMillis = 500)
                ),
                exit = fadeOut() + shrinkVertically(
                    animationSpec = tween(durationMillis = 500)
                ),
                content = {
                    WebViewVisibilityContent(
                        webView
                    )
                })
            if (index < items.lastIndex) {
                // Dividers go only between rows: with three items, indices 0 and 1 get one and
                // index 2 does not.
                Divider(
                    color = AppTheme.shapesLocal.current.listDividerColor, thickness = 1.dp
                )
            }
        })
    }
}
