/*
 * Coil error callback that copies the error painter's intrinsic size into the zoom state, then
 * recomputes the target size, only when the state has a painter.
 */
package app.imagedetail

import coil.compose.AsyncImagePainter
import app.zoom.ZoomState

class NullableZoomLayerUpdater(private val zoomState: ZoomState) :
  Function1<AsyncImagePainter.State.Error, Unit> {
  override fun invoke(state: AsyncImagePainter.State.Error) {
    state.painter?.run {
      this@NullableZoomLayerUpdater.zoomState.zoomSize = intrinsicSize
      this@NullableZoomLayerUpdater.zoomState.updateTargetSize()
    }
  }
}
