package app.imagedetail

import app.image.ImagePainter
import app.zoom.ZoomState

/**
 * On success, the zoom size follows the loaded painter's intrinsic size, and the target is then
 * recomputed.
 */
class ZoomUpdater(private val zoomState: ZoomState) :
  Function1<ImagePainter.State.Success, Unit> {
  override fun invoke(state: ImagePainter.State.Success) {
    state.painter.run {
      this@ZoomUpdater.zoomState.zoomSize = intrinsicSize
      this@ZoomUpdater.zoomState.updateTargetSize()
    }
  }
}
