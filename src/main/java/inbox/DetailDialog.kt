/*
 * Builds lazy list content for inbox items. Each item is drawn through InboxItemView with the
 * shared click handler. A spacer of the given padding comes before the first item, and dividers
 * appear only between items, never after the last.
 */
package inbox

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors

internal class DetailDialog(
    val items: List<InboxItem>,
    val padding: Dp,
    val onItemClick: (InboxItem) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {

        scope.itemsIndexed(items) { index, item ->

                if (index == 0) {
                    // 리스트 시작 간격 (Top Spacer)
                    Spacer(modifier = Modifier.height(padding))
                }

                InboxItemView(item = item, onClick = onItemClick)

                // lastIndex is size minus one, so with three items, dividers follow indices 0 and
                // 1 only.
                if (index < items.lastIndex) {
                    Divider(
                        color = LocalAppColors.current.itemDividerColor,
                        thickness = 1.dp
                    )
                }
        }
    }
}
