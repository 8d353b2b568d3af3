/*
 * Supplies the rows of a reorderable bookmark list as a lambda over LazyListScope, so a lazy list
 * can call it with its own scope. Each bookmark becomes one keyed row that lifts while dragged and
 * shows the bookmark inside a Surface. The row's actions are built from the view model and the
 * removal callback. Every row except the first gets a divider under its content.
 */
package bookmark

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

internal class BookMarkLazyList(
    private val items: List<BookMarkItem>,
    private val reorderState: ReorderableLazyListState,
    private val onRemove: (BookMarkItem) -> Unit,
    private val changed: Int,
    private val viewModel: BookMarkViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Rows are keyed by BookMarkKeySelector and all share one content type, because
        // NoOpItemLambda returns null for every item.
        listScope.items(
            items = items,
            key = BookMarkKeySelector,
            contentType = NoOpItemLambda,
            itemContent = { item ->
                key(item.type, item.seq, item.title) {
                    ReorderableItem(
                        state = reorderState,
                        key = item.buildKey(),
                    ) { isDragging ->

                        val elevation by animateDpAsState(
                            targetValue = if (isDragging) {
                                // Raised elevation casts a shadow while the row is being dragged;
                                // 0.dp lays it flat again once it is released.
                                16.dp
                            } else {
                                0.dp
                            },
                            label = "ElevationItemView",
                        )

                        // 리스트 아이템 설정
                        Surface(
                            color = AppTheme.shapesLocal.current.surface,
                            elevation = elevation,
                        ) {
                            BookmarkItem(
                                item = item,
                                onRemove = UpdateStateAction(
                                    state = viewModel,
                                    item = item,
                                ),
                                onClick = InvokeCallbackAction(
                                    callback = onRemove,
                                    item = item,
                                ),
                            )
                        }
                    }

                    // Compares with equals, so no divider is drawn for the first row or for any
                    // row equal to it.
                    if (items.first() != item) {
                        Divider(
                            color = AppTheme.shapesLocal.current.divider,
                            thickness = 1.dp,
                        )
                    }
                }
            },
        )
    }
}
