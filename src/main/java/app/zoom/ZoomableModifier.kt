/*
 * Connects a ZoomState to a modifier chain. Size changes go to updateSize, and each tap launches
 * gestureBlock with the tap position on the composition's coroutine scope. A graphics layer then
 * draws the state's scale and offsets. Each tap runs ZoomableTapInvoke in its own coroutine, so
 * the detector keeps listening while the block suspends.
 */
package app.zoom

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class ZoomableModifier(
    private val zoomState: ZoomState,
    private val onReset: () -> Unit,
    private val enabled: Boolean,
    private val gestureBlock: suspend (Offset) -> Unit
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Bound to the composition, so tap work still running is cancelled when this modifier
        // leaves it.
        val scope = rememberCoroutineScope()
        // Keyed on zoomState, like the layer block and pointerInput, so all three are rebuilt when
        // a different state object arrives.
        val sizeHandler = remember(zoomState) { { size: IntSize -> zoomState.updateSize(size) } }

        // This starts from the receiver, so modifiers already on the receiver are kept in the
        // result.
        return this
            .onSizeChanged(sizeHandler)
            .pointerInput(zoomState) {
                detectTapGestures(onTap = { offset ->
                    scope.launch(
                        context = EmptyCoroutineContext,
                        start = CoroutineStart.DEFAULT,
                        block = { ZoomableTapInvoke(gestureBlock, offset).run() }
                    )
                })
            }
            .graphicsLayer(block = remember(zoomState) { ZoomLayerBlock(zoomState) })
    }
}
