/*
 * Builds and refreshes a MaterialButton's background. updateBackground creates a RippleDrawable
 * whose content is an InsetDrawable around a two-layer LayerDrawable (surface shape, then main
 * shape) and whose mask is a separate shape, and installs it on the button. getShapeDrawable and
 * innerShape reach back into that tree, so setShapeAppearanceModel and updateTintColors can push
 * new values into the existing drawables without a rebuild. The mutable fields hold the style
 * values each rebuild reads, so they must be set before updateBackground runs.
 */
package app.ui.button

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import com.velmevia.mobile.R
import r3.ViewCompat
import za.MaterialShapeDrawable
import za.ShapeAppearanceModel
import za.m_2

class ButtonBackgroundHelper (
    val button: MaterialButton,
    @JvmField var shapeAppearanceModel: ShapeAppearanceModel?,
) {
    /**
     * Insets in pixels, handed to the InsetDrawable on each rebuild.
     */
    var insetLeft: Int = 0
    var insetRight: Int = 0
    var insetTop: Int = 0
    var insetBottom: Int = 0
    var strokeInset: Int = 0
    var cornerRadius: Int = 0
    var strokeWidth: Int = 0
    var strokeColor: ColorStateList? = null
    var backgroundTintList:ColorStateList? = null
    var backgroundTintMode: PorterDuff.Mode? = null
    var rippleColor: ColorStateList? = null
    var maskShapeDrawable: MaterialShapeDrawable? = null
    var rippleDrawable: RippleDrawable? = null
    var checkable: Boolean = false
    var useSurfaceColor: Boolean = false
    /**
     * While this is false, updateInsets rebuilds the whole background so the new insets take
     * effect.
     */
    var backgroundReady: Boolean = false
    var pendingUpdate: Boolean = false
    var enabled: Boolean = true

    /**
     * A ripple built with a mask has two layers, so for the ripple from updateBackground this
     * returns layer 1, the mask shape. With three or more layers it takes layer 2, and it returns
     * null before any ripple exists.
     */
    val innerShape: m_2? get() {
        val paddingDrawable = rippleDrawable

        if (paddingDrawable == null || paddingDrawable.numberOfLayers <= 1) {
            return null
        }

        return if (paddingDrawable.numberOfLayers > 2) {
            (paddingDrawable.getDrawable(2) as m_2)
        } else {
            (paddingDrawable.getDrawable(1) as m_2)
        }
    }

    // Layer 0 of the ripple wraps the surface stroke (index 0) and the background (index 1).
    fun getShapeDrawable(forceStandardDrawable: Boolean): MaterialShapeDrawable? {
        val layerDrawable = rippleDrawable

        // Returns null until updateBackground has installed a ripple.
        if ((layerDrawable?.numberOfLayers ?: 0) > 0) {
            return (((layerDrawable!!.getDrawable(0) as InsetDrawable).drawable as LayerDrawable)
                .getDrawable(if (!forceStandardDrawable) 1 else 0) as MaterialShapeDrawable)
        }

        return null
    }

    /**
     * Pushes the model into the main, surface and mask shapes, skipping any that do not exist yet.
     */
    fun setShapeAppearanceModel(model: ShapeAppearanceModel?) {
        shapeAppearanceModel = model
        getShapeDrawable(false)?.setShapeAppearanceModel(model)
        getShapeDrawable(true)?.setShapeAppearanceModel(model)
        innerShape?.setShapeAppearanceModel(model)
    }

    // Shifts the padding by the inset change so the content keeps its place.
    fun updateInsets(top: Int, bottom: Int) {
        val button = button
        val startPaddingRes = ViewCompat.e_2.f(button)
        val topPaddingRes = button.paddingTop
        val endPaddingRes = ViewCompat.e_2.e(button)
        val bottomPaddingRes = button.paddingBottom
        val oldInsetTop = insetTop
        val oldInsetBottom = insetBottom

        insetBottom = bottom
        insetTop = top

        if (!backgroundReady) {
            updateBackground()
        }

        // Example: with paddingTop 10, an old insetTop of 4 and a new top of 6, the new top
        // padding is 10 + 6 - 4 = 12.
        ViewCompat.e_2.k(button, startPaddingRes,
            topPaddingRes + top - oldInsetTop,
            endPaddingRes,
            bottomPaddingRes + bottom - oldInsetBottom)
    }

    fun updateBackground() {
        // The main shape is tinted with backgroundTintList and tintMode, gets cornerRadius written
        // to its state's k and strokeColor written to d.
        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        shapeDrawable.j(button.context)
        k3.a_2.b_2.h(shapeDrawable, backgroundTintList)
        val tintMode = backgroundTintMode

        if (tintMode != null) {
            k3.a_2.b_2.i(shapeDrawable, tintMode)
        }

        val radius = cornerRadius.toFloat()
        val color = strokeColor
        val shapeState = shapeDrawable.a
        shapeState.k = radius
        shapeDrawable.invalidateSelf()

        // onStateChange runs only when d actually changes, so the drawable re-reads its state only
        // after a real change.
        if (shapeState.d != color) {
            shapeState.d = color
            shapeDrawable.onStateChange(shapeDrawable.state)
        }

        // The surface shape sits under the main one. Its fill is colorSurface when useSurfaceColor
        // is set and 0 otherwise, and its tint is 0.
        val innerShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        innerShapeDrawable.setTint(0)

        val rectRadius = cornerRadius.toFloat()
        val rectFillColor = if (useSurfaceColor) {
            MaterialColors.getColor(button, R.attr.colorSurface)
        } else {
            0
        }

        innerShapeDrawable.a.k = rectRadius
        innerShapeDrawable.invalidateSelf()

        val colorStateList = ColorStateList.valueOf(rectFillColor)
        val fillColor = innerShapeDrawable.a

        if (fillColor.d != colorStateList) {
            fillColor.d = colorStateList
            innerShapeDrawable.onStateChange(innerShapeDrawable.state)
        }

        maskShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        k3.a_2.b_2.g(maskShapeDrawable, -1)

        val rippleColorList = wa.a_2.b(rippleColor)
        // Order matters here: getShapeDrawable reads index 0 as the surface shape and index 1 as
        // the main shape.
        val layersArray = arrayOf<Drawable>(innerShapeDrawable, shapeDrawable)
        val layerDrawable = LayerDrawable(layersArray)
        // The insets shrink the drawn content inside the view bounds; the mask is passed to the
        // ripple without insets.
        val embeddedDrawable = InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom)

        rippleDrawable = RippleDrawable(rippleColorList, embeddedDrawable, maskShapeDrawable)

        button.setInternalBackground(rippleDrawable)
        // After install, the main shape is reached through the new tree to receive strokeWidth
        // through k and the button's current drawable state, so it matches the present pressed or
        // enabled state.
        val widthInPixels: MaterialShapeDrawable? = getShapeDrawable(false)

        if (widthInPixels != null) {
            widthInPixels.k(strokeWidth)
            widthInPixels.state = button.drawableState
        }
    }

    /**
     * Reapplies cornerRadius, strokeColor and the surface fill to the existing shapes in place. It
     * does nothing if no background has been built yet.
     */
    fun updateTintColors() {
        val materialShapeDrawable = getShapeDrawable(false)
        val inDrawable = getShapeDrawable(true)

        if (materialShapeDrawable == null) return

        val radius = cornerRadius.toFloat()
        val color = strokeColor
        val rectState = materialShapeDrawable.a
        rectState.k = radius
        materialShapeDrawable.invalidateSelf()

        if (rectState.d != color) {
            rectState.d = color
            materialShapeDrawable.onStateChange(materialShapeDrawable.state)
        }

        if (inDrawable != null) {
            val value = cornerRadius.toFloat()
            val rectFillColor = if (useSurfaceColor) {
                MaterialColors.getColor(button, R.attr.colorSurface)
            } else {
                0
            }

            inDrawable.a.k = value
            inDrawable.invalidateSelf()
            val colorStateList = ColorStateList.valueOf(rectFillColor)
            val drawableState = inDrawable.a

            if (drawableState.d != colorStateList) {
                drawableState.d = colorStateList
                inDrawable.onStateChange(inDrawable.state)
            }
        }
    }

}
