/*
 * Wires vertical drag gestures to the map's bottom sheet: each drag moves the sheet offset, and
 * each drag end picks a sheet state. The three handlers share one velocity tracker and one running
 * drag total. Drag start resets the total to zero, drag updates add to it, and drag end reads it.
 */
package partner.map

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Handles vertical drags on the sheet and picks the sheet state when a drag ends.
 */
internal suspend fun PointerInputScope.PartnerMapCameraEffect(
    screenHeight: Int,
    sheetStateHolder: State<PartnerMapViewModel.UiState>,
    sheetController: PartnerMapViewModel,
    coroutineScope: CoroutineScope,
    offsetState: MutableState<Dp>,
    peekHeight: Double
) {
    val velocityTracker = VelocityTracker()
    // A reference box, so that all three handler objects read and write the same running total.
    val offset = Ref.FloatRef()
    detectVerticalDragGestures(
        onDragStart = ZeroVelocityLambda(offset),
        onDragEnd = SheetStateLambda(
            velocityTracker,
            offset,
            screenHeight,
            sheetStateHolder,
            sheetController,
            coroutineScope,
            offsetState,
            peekHeight
        ),
        onVerticalDrag = SheetDragLambda(velocityTracker, offset, this, offsetState, screenHeight)
    )
}
