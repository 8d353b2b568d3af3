/*
 * Animator listener that blends two colors by the animation's fraction and applies the blend to a
 * fill drawable. It also applies the blend to the app bar's v drawable, but only under a
 * condition. The animator must produce Float values, because animatedValue is cast to Float.
 */
package app.appbar

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.color.MaterialColors
import androidx.core.graphics.drawable.DrawableCompat
import shape.FillShapeDrawable

/**
 * Blends the app bar background between two colors while the animation runs.
 */
class AppBarColorAnimator(
    val appBarLayout: AppBarLayout,
    val startColor: ColorStateList,
    val endColor: ColorStateList,
    val tintTarget: FillShapeDrawable,
    val scrimColor: Int?,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // layer draws endColor over startColor at the given alpha, so 0 yields the start color, 1
        // the end color and 0.5 an even mix.
        val mixedColor = MaterialColors.layer(
            startColor.defaultColor,
            endColor.defaultColor,
            animation.animatedValue as Float
        )
        val curBackgroundState = ColorStateList.valueOf(mixedColor)
        tintTarget.setFillColor(curBackgroundState)

        // v is tinted only when w equals scrimColor; a null scrimColor never matches because w
        // must be non-null.
        if (appBarLayout.v != null) {
            val statsBarColor = appBarLayout.w
            if (statsBarColor != null && statsBarColor == scrimColor) {
                DrawableCompat.setTint(appBarLayout.v, mixedColor)
            }
        }

        // a() is called once for each element of r, and only while the drawable state's fill color
        // is non-null.
        if (appBarLayout.r.isNotEmpty()) {
            appBarLayout.r.forEach {
                if (tintTarget.drawableState.fillColor != null) {
                    it.a()
                }
            }
        }
    }
}
