/*
 * Chooses the sheet state when a vertical drag ends, using the fling velocity, the drag total
 * since drag start and the current sheet height. It then asks the view model to expand to that
 * state. If the view model refuses, a coroutine settles the sheet height instead.
 */
package partner.map

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetStateLambda(
    private val velocityTracker: VelocityTracker,
    private val offset: Ref.FloatRef,
    private val screenHeight: Int,
    private val sheetStateHolder: State<PartnerMapViewModel.UiState>,
    private val sheetController: PartnerMapViewModel,
    private val coroutineScope: CoroutineScope,
    private val offsetState: MutableState<Dp>,
    private val peekHeight: Double
) : () -> Unit {
    override fun invoke() {
        // The maximum velocity is unbounded on both axes, so a fast fling is not capped before the
        // 20000 check.
        val velocity = velocityTracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE))
        val expandedType = when {
            abs(velocity.y) < 20000.0f -> {
                // Determine expansion based on offset position
                when {
                    // A total drag under 200 keeps the current state; for example, a 150 downward
                    // drag leaves Full as Full.
                    abs(offset.element) < 200.0f -> sheetStateHolder.value.expandedType
                    // If the sheet is above 60% of the screen, a downward drag goes to Half and an
                    // upward one goes to Full.
                    offsetState.value.value > (0.6 * screenHeight).toFloat() -> {
                        if (offset.element > 0.0f) {
                            ExpandedType.Half
                        } else {
                            ExpandedType.Full
                        }
                    }
                    offset.element > 0.0f -> {
                        when (sheetStateHolder.value.expandedType) {
                            ExpandedType.Full -> {
                                // From Full, a downward drag that stops above 40% of the screen
                                // settles at Half, and a lower one collapses the sheet.
                                if (offsetState.value.value > (screenHeight * 0.4).toFloat()) {
                                    ExpandedType.Half
                                } else {
                                    ExpandedType.Collapsed
                                }
                            }
                            else -> ExpandedType.Collapsed
                        }
                    }
                    else -> ExpandedType.Half
                }
            }
            // A fast downward fling collapses the sheet, and a fast upward fling opens it fully.
            velocity.y > 0.0f -> {
                ExpandedType.Collapsed
            }
            else -> {
                ExpandedType.Full
            }
        }
        // Attempt to expand to the determined type
        if (!sheetController.expandTo(
                expandedType
            )
        ) {
            coroutineScope.launch {
                settleSheetOffset(sheetStateHolder, screenHeight, peekHeight, offsetState)
            }
        }
    }
}
