/*
 * Moves the sheet as a finger drags vertically. It records each change for the velocity, adds the
 * raw drag amount to the shared total that drag end reads, and keeps the sheet height clamped.
 */
package partner.map

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

internal class SheetDragLambda(
    private val velocityTracker: VelocityTracker,
    private val offset: Ref.FloatRef,
    private val scopeReceiver: PointerInputScope,
    private val offsetState: MutableState<Dp>,
    private val screenHeight: Int
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        velocityTracker.addPointerInputChange(change)
        offset.element += dragAmount
        // A downward drag (positive amount) lowers the value in dp, so the offset reads as sheet
        // height; for example, 300 dp with a 20 dp downward drag gives 280.
        var newOffset = offsetState.value.value - scopeReceiver.run { dragAmount.toDp().value }
        // Keep the sheet between its minimum height and the screen height
        newOffset = when {
            newOffset < 71f -> 71f
            newOffset > screenHeight.toFloat() -> screenHeight.toFloat()
            else -> newOffset
        }
        offsetState.value = newOffset.dp
    }
}
