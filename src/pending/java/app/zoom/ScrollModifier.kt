package app.zoom

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.input.pointer.pointerInput

class ScrollModifier constructor(
    private val state: b0.z0_2,
) {
    /**
     * The pointer handler is built on a fresh Modifier and chained after the caller's modifier,
     * so that modifier appears once in the result.
     */
    @Composable operator fun invoke(modifier: Modifier): Modifier {
        val scope = rememberCoroutineScope()
        return modifier
            .then(b0.v0_2.a().b())
            .then(Modifier.pointerInput(Unit) { VerticalDragHandler(scope, state)(this) })
    }
}
