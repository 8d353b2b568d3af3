package app.zoom

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Clickable that ignores a second tap coming right after the first; [ripple] turns the ripple on
 * and [bounded] keeps it inside the element.
 */
fun Modifier.clickableSwitch(ripple: Boolean = true, bounded: Boolean = true, onClick: () -> Unit): Modifier =
    composed { with(ConditionalRippleModifier(ripple, bounded, true, onClick)) { this@composed.invoke() } }

/** Clickable with a ripple that is [bounded] to the element or not; [enabled] decides whether clicks are delivered. */
fun Modifier.itemClickable(bounded: Boolean, enabled: Boolean, onClick: () -> Unit): Modifier =
    composed { with(IndicatedClickable(bounded, enabled, onClick)) { this@composed.invoke() } }
