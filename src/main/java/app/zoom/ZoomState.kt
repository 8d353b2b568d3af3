package app.zoom

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import kotlin.math.max

class ZoomState(
  val maxScale: Float,
  var contentSize: Size,
  val flingAnimation: DecayAnimationSpec<Float>
) {

  val scaleAnimatable: Animatable<Float, AnimationVector1D>
  val offsetXAnimatable: Animatable<Float, AnimationVector1D>
  val offsetYAnimatable: Animatable<Float, AnimationVector1D>

  val scale get() = scaleAnimatable.value

  var pendingTap: Boolean? = null
  var baseSize: Size
  var targetSize: Size
    private set

  val gestureTracker = VelocityTracker()

  init {
    // A scale floor below 1 would leave no valid range; the scale may drop to 0.9 and rise to
    // maxScale.
    require(maxScale >= 1f) { "maxScale must be at least 1.0." }
    scaleAnimatable = Animatable(1f).apply { updateBounds(0.9f, maxScale) }
    offsetXAnimatable = Animatable(0f)
    offsetYAnimatable = Animatable(0f)

    baseSize = Size.Zero
    targetSize = baseSize
  }

  fun updateTargetSize() {
    // Fits the content inside the base size, keeping its aspect ratio. Example: base 1000x500
    // (ratio 2), content 400x100 (ratio 4) gives factor 2.5, so 1000x250.
    targetSize = if (baseSize == Size.Zero) {
      // Base size unavailable yet. Pending.
      Size.Zero
    } else if (contentSize == Size.Zero) {
      // Content size unavailable. Fallback to base size.
      baseSize
    } else {
      val baseRatio = baseSize.width / baseSize.height
      val contentRatio = contentSize.width / contentSize.height
      // A wider-than-base ratio means width is the tight side, so width decides the factor.
      if (contentRatio > baseRatio) {
        // Match width.
        contentSize * (baseSize.width / contentSize.width)
      } else {
        // Match height.
        contentSize * (baseSize.height / contentSize.height)
      }
    }
  }

  // The names the gesture and image callbacks use for the members above.
  val offsetX get() = offsetXAnimatable
  val offsetY get() = offsetYAnimatable
  val velocityTracker get() = gestureTracker
  var zoomSize: Size
    get() = contentSize
    set(value) { contentSize = value }

  /** The layout size of the zoomed content's container (see PointerOffsetHandler). */
  fun updateSize(size: IntSize) {
    baseSize = size.toSize()
    updateTargetSize()
  }

  companion object {
    fun calculateNewOffset(state: ZoomState, newScale: Float, centroid: Offset, pan: Offset): Offset =
      computeOffset(state, newScale, centroid, pan)

    fun calculateOffsetBounds(state: ZoomState, newScale: Float): Rect = computeBounds(state, newScale)

    /**
     * Computes the offset after scaling to [newScale] so that the content point under [centroid]
     * stays in place, then adds [rawOffset].
     */
    fun computeOffset(
      state: ZoomState,
      newScale: Float,
      centroid: Offset,
      rawOffset: Offset,
    ): Offset {
      // Sizes are the fitted size times the current scale and times the new scale; their
      // difference is the growth to redistribute.
      val baseSize = state.targetSize

      val oldSize = baseSize * state.scale
      val newSize = state.targetSize * newScale
      val sizeDiffW = newSize.width - oldSize.width
      val sizeDiffH = newSize.height - oldSize.height

      // Centroid relative to the current offset:
      val toCentroidX = centroid.x - state.offsetXAnimatable.value
      // Overflow of the scaled content beyond the container:
      val toCentroidXx = oldSize.width - state.baseSize.width
      // Distance from the content's left edge to the centroid:
      val fromCentroidXToContainerX = toCentroidX + toCentroidXx * 0.5f
      // Centroid relative to the current offset:
      val toCentroidY = centroid.y - state.offsetYAnimatable.value
      // Overflow of the scaled content beyond the container:
      val toCentroidYy = oldSize.height - state.baseSize.height
      // Distance from the content's top edge to the centroid:
      val fromCentroidYToContainerY = toCentroidY + toCentroidYy * 0.5f

      // Shift caused by centered growth:
      val fromContainerXToContentX = sizeDiffW * 0.5f
      val fromContainerYToContentY = 0.5f * sizeDiffH
      // Subtract the growth on the centroid's side:
      val endXx = fromContainerXToContentX - sizeDiffW * fromCentroidXToContainerX / oldSize.width
      val endYy = fromContainerYToContentY - sizeDiffH * fromCentroidYToContainerY / oldSize.height

      // Add the shift and the current offset to the raw offset:
      val prevX = state.offsetXAnimatable.value
      val prevY = state.offsetYAnimatable.value
      return Offset(rawOffset.x + prevX + endXx, rawOffset.y + prevY + endYy)
    }

    /**
     * Offsets may range only over half the overflow past the base size. Example: fitted 1000x250
     * at scale 2 is 2000x500 on a 1000x500 base, giving bounds -500, 0, 500, 0.
     */
    fun computeBounds(
      state: ZoomState,
      newScale: Float = state.scale
    ): Rect {
      val boundsSize = state.targetSize * newScale

      // Clamped at zero, so content smaller than the base cannot be panned.
      val halfBoundsDiffW = max(boundsSize.width - state.baseSize.width, 0f) * 0.5f
      val halfBoundsDiffH = max(boundsSize.height - state.baseSize.height, 0f) * 0.5f
      return Rect(
        -halfBoundsDiffW,
        -halfBoundsDiffH,
        halfBoundsDiffW,
        halfBoundsDiffH
      )
    }
  }
}
