/*
 * Adds click handling with no visual press feedback, appending clickable after the receiver's
 * existing modifiers and gating it by enabled.
 */
package app.zoom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ClickableModifier(private val enabled: Boolean, private val onClick: () -> Unit) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Remembered so the same interaction source survives recomposition instead of being
        // recreated.
        val interactionSource = remember { MutableInteractionSource() }
        return then(
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick
            )
        )
    }
}
