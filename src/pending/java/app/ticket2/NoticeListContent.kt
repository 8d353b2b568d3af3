package app.ticket2

import androidx.compose.runtime.Composable
import app.zoom.ItemList
import app.zoom.NoticeItem
import app.theme.AppTheme

/**
 * Renders the notices as an ItemList using the current theme's body2 typography and line radius.
 */
private class NoticeListContent(private val notices: List<NoticeItem>) {
    @Composable
    internal fun invoke(
        noticeItemView: e0.m_2
    ) {
        ItemList(
            items = notices.toTypedArray(),
            textStyle = AppTheme.lightTypographyLocal.current.body2,
            lineRadius = AppTheme.shapesLocal.current.lineRadius
        )
    }
}
