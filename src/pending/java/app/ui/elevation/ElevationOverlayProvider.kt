/*
 * Tints surface-colored backgrounds by elevation, using overlay attributes read once from the
 * Context's theme. compositeElevationColor converts elevation from pixels to dp and maps it to an
 * overlay alpha. It then layers the overlay and an optional accent over the opaque color and
 * restores the original alpha.
 */
package app.ui.elevation

import android.content.Context
import android.graphics.Color
import attrs.ThemeAttributes
import com.google.android.material.color.MaterialColors
import com.velmevia.mobile.R
import graphics.ColorUtils
import kotlin.math.ln1p
import kotlin.math.min

class ElevationOverlayProvider(context: Context) {

    @JvmField val enabled = ThemeAttributes.getBoolean(context, R.attr.elevationOverlayEnabled, false)
    @JvmField val overlayColor =
        MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0)
    @JvmField val accentColor =
        MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0)
    @JvmField val surfaceColor =
        MaterialColors.getColor(context, R.attr.colorSurface, 0)
    @JvmField val density = context.resources.displayMetrics.density

    fun compositeElevationColor(color: Int, elevation: Float): Int {
        // Alpha is ignored in the match, so a translucent surface color still qualifies; any other
        // color, or a disabled overlay, is returned unchanged.
        if (!enabled || ColorUtils.withAlpha(color, 255) != surfaceColor) {
            return color
        }
        val elevationOverlayAlpha = calculateOverlayAlpha(elevation)
        val alpha = Color.alpha(color)
        var composite = MaterialColors.layer(
            ColorUtils.withAlpha(color, 255), overlayColor, elevationOverlayAlpha
        )
        if (elevationOverlayAlpha > 0f && accentColor != 0) {
            composite =
                ColorUtils.compositeARGB(
                    ColorUtils.withAlpha(accentColor, DEFAULT_ELEVATION_DP),
                    composite)
        }
        return ColorUtils.withAlpha(composite, alpha)
    }


    private fun calculateOverlayAlpha(elevation: Float): Float {
        // A non-positive density or elevation yields 0, which also avoids dividing by zero.
        if (density <= 0 || elevation <= 0) { return 0F }

        val elevationInDp = elevation / density
        // For example, 4dp gives ln(5)*4.5+2 ≈ 9.24, so alpha ≈ 0.092; the result is capped at 1.
        return min((ln1p(elevationInDp) * 4.5f + 2f) / 100f, 1F)
    }

    companion object {
        @JvmField val DEFAULT_ELEVATION_DP = Math.round(5.1).toInt()
    }
}
