package reorder

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId

/**
 * Information about the gesture to start reordering.
 *
 * @param id Id of gesture pointer.
 * @param offset Optional drag offset.
 */
internal data class StartDrag(
    val id: PointerId,
    val offset: Offset? = null,
)
