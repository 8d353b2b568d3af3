/*
 * Coil success callback: the loaded painter's intrinsic size always becomes the zoom size, and
 * then the target size is recomputed.
 */
package app.imagedetail

import coil.compose.AsyncImagePainter
import app.zoom.ZoomState

class ZoomUpdater(private val zoomState: ZoomState) :
  Function1<AsyncImagePainter.State.Success, Unit> {
  override fun invoke(state: AsyncImagePainter.State.Success) {
    state.painter.run {
      this@ZoomUpdater.zoomState.zoomSize = intrinsicSize
      this@ZoomUpdater.zoomState.updateTargetSize()
    }
  }
}
