/*
 * Composable function object that renders the notice lists from a UiState captured at
 * construction. It shows that snapshot until a new instance is created.
 */
package app.ticket2

import app.theme.AppTheme
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

internal class NoticeItemsComposable(
    private val state: MyTicketDetailViewModel.UiState
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(p1: ColumnScope) {
        // The ColumnScope argument is unused. Each list is drawn only when it is non-empty:
        // regular notices in the tint color, extra notices in the poi color.
        val notices = state.notices
        if (notices.isNotEmpty()) {
            app.zoom.ItemList(
                style = AppTheme.lightTypographyLocal.current.body2Style,
                color = AppTheme.colors.tint,
                items = notices.toTypedArray()
            )
        }
        val extraNotices = state.extraNotices
        if (extraNotices.isNotEmpty()) {
            app.zoom.ItemList(
                style = AppTheme.lightTypographyLocal.current.body2Style,
                color = AppTheme.colors.poi,
                items = extraNotices.toTypedArray()
            )
        }
    }
}
