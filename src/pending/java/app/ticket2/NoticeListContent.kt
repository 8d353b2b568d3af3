/*
 * Composable that draws the bullet notices with ItemList, passing the list as an array.
 */
package app.ticket2

import androidx.compose.runtime.Composable
import app.zoom.ItemList
import app.zoom.BulletItem
import app.theme.AppTheme

private class NoticeListContent(private val notices: List<BulletItem>) {
    @Composable
    internal fun invoke(
        noticeItemView: androidx.compose.foundation.layout.ColumnScope
    ) {
        // The body2 typography and line radius come from AppTheme composition locals at
        // composition time.
        ItemList(
            items = notices.toTypedArray(),
            textStyle = AppTheme.lightTypographyLocal.current.body2,
            lineRadius = AppTheme.shapesLocal.current.lineRadius
        )
    }
}
