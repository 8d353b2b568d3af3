/*
 * Animates a horizontal lazy list so the item at index lands mid-viewport, estimating the distance
 * from the visible items only.
 */
package partner.map

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToLot(listState: LazyListState, index: Int) {
    var offset = 0
    listState.run {
        // Items before index that are out of view add nothing, and a target that isn't visible
        // adds no half-size.
        layoutInfo.visibleItemsInfo.forEach { item ->
            if (item.index < index) {
                offset += item.size
            }
        }

        layoutInfo.visibleItemsInfo.find { item ->
            item.index == index
        }?.let { item ->
            offset += item.size / 2
        }

        // Half the viewport width, so the target item ends up centered
        val centerOffset = layoutInfo.viewportSize.width / 2

        // With 100px items, scroll offset 0, a 400px viewport and index 3: 300 + 50 − 0 − 200 =
        // 150, so the list scrolls forward 150px.
        offset -= firstVisibleItemScrollOffset + centerOffset
    }

    with(listState) {
        // A zero offset, or a direction the list can't scroll, leaves it untouched.
        when {
            offset > 0 && canScrollForward ||
              offset < 0 && canScrollBackward -> animateScrollBy(
                offset.toFloat(),
                tween(
                    durationMillis = 500
                )
            )

            else -> {}
        }
    }
}
