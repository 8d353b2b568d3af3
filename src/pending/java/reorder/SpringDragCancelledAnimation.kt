/*
 * Animates a dragged item back after a cancelled drag. dragCancelled records the item, jumps to
 * the drop offset, springs to zero, then clears the item; currentOffset and currentDraggedItem
 * expose that progress.
 */
package reorder

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

internal class SpringDragCancelledAnimation(val stiffness: Float = 400f) : DragCancelledAnimation {
    private val offsetAnimatable = Animatable(Offset.Zero, Offset.VectorConverter)
    private val draggedItem = mutableStateOf<ItemPosition?>(null)

    override fun currentOffset() = offsetAnimatable.value

    override suspend fun dragCancelled(
        position: ItemPosition,
        offset: Offset,
    ) {
        draggedItem.value = position
        // Snapping first makes the spring start from the drop offset, not a leftover value.
        offsetAnimatable.snapTo(offset)
        val springSpec = spring(stiffness = stiffness, visibilityThreshold = Offset(.5f, .5f))
        offsetAnimatable.animateTo(Offset.Zero, springSpec)
        draggedItem.value = null
    }

    override fun currentDraggedItem() = draggedItem.value
}
