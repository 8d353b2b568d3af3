/*
 * Makes a modifier clickable with a ripple indication that is always present, appending clickable
 * after the receiver's existing modifiers.
 */
package app.zoom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class IndicatedClickable(
    private val rippleEnabled: Boolean,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        // rippleEnabled goes in as ripple's bounded argument: true keeps the ripple inside the
        // element, false lets it spread unbounded.
        val indication = ripple(rippleEnabled)
        return then(
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = onClick
            )
        )
    }
}
