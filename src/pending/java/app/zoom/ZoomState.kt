package app.zoom

import kotlin.math.max

internal class ZoomState(
  private val maxScale: Float,
  var contentSize: h1.f_2,
  val flingAnimation: z.x_2<Float>
) {

  val scaleAnimatable: z.b_2<Float, z.o_2>
  val offsetXAnimatable: z.b_2<Float, z.o_2>
  val offsetYAnimatable: z.b_2<Float, z.o_2>

  val scale get() = scaleAnimatable.e()

  var pendingTap: Boolean? = null
  var baseSize: h1.f_2
  var targetSize: h1.f_2
    private set

  val gestureTracker = t1.d_2()

  init {
    // A scale floor below 1 would leave no valid range; the scale may drop to 0.9 and rise to
    // maxScale.
    require(maxScale >= 1f) { "maxScale must be at least 1.0." }
    scaleAnimatable = z.d_2.a(1f).apply { g(0.9f, maxScale) }
    offsetXAnimatable = z.d_2.a(0f)
    offsetYAnimatable = z.d_2.a(0f)

    baseSize = h1.f_2.b
    targetSize = baseSize
  }

  fun updateTargetSize() {
    // Fits the content inside the base size, keeping its aspect ratio. Example: base 1000x500
    // (ratio 2), content 400x100 (ratio 4) gives factor 2.5, so 1000x250.
    targetSize = if (h1.f_2.a(baseSize, h1.f_2.b)) {
      // Base size unavailable yet. Pending.
      h1.f_2.b
    } else if (h1.f_2.a(contentSize, h1.f_2.b)) {
      // Content size unavailable. Fallback to base size.
      baseSize
    } else {
      val baseRatio = baseSize.d / baseSize.b
      val contentRatio = contentSize.d / contentSize.b
      // A wider-than-base ratio means width is the tight side, so width decides the factor.
      if (contentRatio > baseRatio) {
        // Match width.
        h1.f_2.f(baseSize.d / contentSize.d, contentSize)
      } else {
        // Match height.
        h1.f_2.f(baseSize.b / contentSize.b, contentSize)
      }
    }
  }

  companion object {
    /**
     * Computes the offset after scaling to [newScale] so that the content point under [centroid]
     * stays in place, then adds [rawOffset].
     */
    fun computeOffset(
      state: ZoomState,
      newScale: Float,
      centroid: h1.c_2,
      rawOffset: h1.c_2,
    ): h1.c_2 {
      // Sizes are the fitted size times the current scale and times the new scale; their
      // difference is the growth to redistribute.
      val baseSize = state.targetSize

      val oldSize = h1.f_2.f(state.scale, baseSize)
      val newSize = h1.f_2.f(newScale, state.targetSize)
      val sizeDiffW = newSize.d - oldSize.d
      val sizeDiffH = newSize.b - oldSize.b

      // Centroid relative to the current offset:
      val toCentroidX = centroid.d - state.offsetXAnimatable.e()
      // Overflow of the scaled content beyond the container:
      val toCentroidXx = oldSize.d - state.baseSize.d
      // Distance from the content's left edge to the centroid:
      val fromCentroidXToContainerX = toCentroidX + toCentroidXx * 0.5f
      // Centroid relative to the current offset:
      val toCentroidY = centroid.e - state.offsetYAnimatable.e()
      // Overflow of the scaled content beyond the container:
      val toCentroidYy = oldSize.b - state.baseSize.b
      // Distance from the content's top edge to the centroid:
      val fromCentroidYToContainerY = toCentroidY + toCentroidYy * 0.5f

      // Shift caused by centered growth:
      val fromContainerXToContentX = sizeDiffW * 0.5f
      val fromContainerYToContentY = 0.5f * sizeDiffH
      // Subtract the growth on the centroid's side:
      val endXx = fromContainerXToContentX - sizeDiffW * fromCentroidXToContainerX / oldSize.d
      val endYy = fromContainerYToContentY - sizeDiffH * fromCentroidYToContainerY / oldSize.b

      // Add the shift and the current offset to the raw offset:
      val prevX = state.offsetXAnimatable.e()
      val prevY = state.offsetYAnimatable.e()
      return h1.c_2(rawOffset.d + prevX + endXx, rawOffset.e + prevY + endYy)
    }

    /**
     * Offsets may range only over half the overflow past the base size. Example: fitted 1000x250
     * at scale 2 is 2000x500 on a 1000x500 base, giving bounds -500, 0, 500, 0.
     */
    fun computeBounds(
      state: ZoomState,
      newScale: Float = state.scale
    ): h1.d_2 {
      val boundsSize = h1.f_2.f(newScale, state.targetSize)

      // Clamped at zero, so content smaller than the base cannot be panned.
      val halfBoundsDiffW = max(boundsSize.d - state.baseSize.d, 0f) * 0.5f
      val halfBoundsDiffH = max(boundsSize.b - state.baseSize.b, 0f) * 0.5f
      return h1.d_2(
        -halfBoundsDiffW,
        -halfBoundsDiffH,
        halfBoundsDiffW,
        halfBoundsDiffH
      )
    }
  }
}
