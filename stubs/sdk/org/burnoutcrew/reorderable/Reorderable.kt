// Stand-in for the Compose Reorderable library (org.burnoutcrew.composereorderable; its Android
// artifact is not served by any registry): a long press on an item of a LazyColumn picks it up,
// dragging it past a neighbour's middle reports a move, letting go drops it.
package org.burnoutcrew.reorderable

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.zIndex

data class ItemPosition(val index: Int, val key: Any?)

class ReorderableLazyListState(val listState: LazyListState, private val onMove: () -> (ItemPosition, ItemPosition) -> Unit) {
    internal var draggingKey by mutableStateOf<Any?>(null)
    internal var offset by mutableFloatStateOf(0f)
    internal val itemTops = HashMap<Any?, Float>()
    internal var listTop = 0f
    private var draggingIndex = -1

    internal fun start(y: Float) {
        val item = listState.layoutInfo.visibleItemsInfo.firstOrNull { y >= it.offset && y < it.offset + it.size } ?: return
        draggingIndex = item.index
        draggingKey = itemTops.entries.minByOrNull { Math.abs(it.value - listTop - item.offset) }?.key
        offset = 0f
    }

    /**
     * Dragging never scrolls the list in this stub, unlike the library, which scrolls it when a
     * held item nears the list's edge.
     */
    internal fun drag(dy: Float) {
        if (draggingKey == null) return
        offset += dy
        val items = listState.layoutInfo.visibleItemsInfo
        val current = items.firstOrNull { it.index == draggingIndex } ?: return
        val middle = current.offset + offset + current.size / 2f
        val target = items.firstOrNull { it.index != draggingIndex && middle >= it.offset && middle < it.offset + it.size } ?: return
        // The target position carries a null key in this stub, unlike the library, which passes
        // the key of the item moved over too.
        onMove()(ItemPosition(current.index, draggingKey), ItemPosition(target.index, null))
        // The item now stands where the target stood; the finger keeps it under itself.
        val newTop = if (target.index > current.index) target.offset + target.size - current.size else target.offset
        offset -= newTop - current.offset
        draggingIndex = target.index
    }

    internal fun end() {
        draggingKey = null
        draggingIndex = -1
        offset = 0f
    }
}

@Composable
fun rememberReorderableLazyListState(onMove: (ItemPosition, ItemPosition) -> Unit): ReorderableLazyListState {
    val listState = rememberLazyListState()
    val move by rememberUpdatedState(onMove)
    return remember { ReorderableLazyListState(listState) { move } }
}

fun Modifier.reorderable(state: ReorderableLazyListState): Modifier =
    onGloballyPositioned { state.listTop = it.positionInRoot().y }

fun Modifier.detectReorderAfterLongPress(state: ReorderableLazyListState): Modifier =
    pointerInput(state) {
        detectDragGesturesAfterLongPress(
            onDragStart = { state.start(it.y) },
            onDragEnd = { state.end() },
            onDragCancel = { state.end() },
            onDrag = { change, amount ->
                change.consume()
                state.drag(amount.y)
            }
        )
    }

@Composable
fun LazyItemScope.ReorderableItem(
    state: ReorderableLazyListState,
    key: Any?,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit
) {
    val dragging = state.draggingKey == key
    Box(
        modifier
            .onGloballyPositioned { state.itemTops[key] = it.positionInRoot().y - if (dragging) state.offset else 0f }
            .zIndex(if (dragging) 1f else 0f)
            .graphicsLayer { translationY = if (dragging) state.offset else 0f }
    ) {
        content(dragging)
    }
}
