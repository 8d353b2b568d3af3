/*
 * Graphics-layer block that applies the zoom state's scale equally to x and y. It uses the state's
 * current animated offsets as the layer translation, reading them each time the layer is updated.
 */
package app.zoom

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ZoomLayerBlock(private val zoomState: ZoomState) :
    (GraphicsLayerScope) -> Unit {

    override fun invoke(layerScope: GraphicsLayerScope) {
        layerScope.scaleX = zoomState.scale
        layerScope.scaleY = zoomState.scale
        layerScope.translationX = zoomState.offsetXAnimatable.value
        layerScope.translationY = zoomState.offsetYAnimatable.value
    }
}
