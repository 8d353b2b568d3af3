package app.imagedetail

import app.image.ImagePainter
import app.zoom.ZoomState

/**
 * A Loading state may have no painter, and then the zoom size is left unchanged.
 */
class NullableZoomUpdater(private val zoomState: ZoomState) :
  Function1<ImagePainter.State.Loading, Unit> {
  override fun invoke(state: ImagePainter.State.Loading) {
    state.painter?.run {
      this@NullableZoomUpdater.zoomState.zoomSize = intrinsicSize
      this@NullableZoomUpdater.zoomState.updateTargetSize()
    }
  }
}
