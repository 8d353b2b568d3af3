/*
 * Coil loading callback: when a placeholder painter is present, its intrinsic size becomes the
 * zoom size and the target size is recomputed.
 */
package app.imagedetail

import coil.compose.AsyncImagePainter
import app.zoom.ZoomState

class NullableZoomUpdater(private val zoomState: ZoomState) :
  Function1<AsyncImagePainter.State.Loading, Unit> {
  override fun invoke(state: AsyncImagePainter.State.Loading) {
    state.painter?.run {
      this@NullableZoomUpdater.zoomState.zoomSize = intrinsicSize
      this@NullableZoomUpdater.zoomState.updateTargetSize()
    }
  }
}
