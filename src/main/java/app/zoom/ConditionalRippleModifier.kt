/*
 * Makes a modifier clickable with an optional ripple and routes each click through an event sink
 * instead of calling onClick directly. On a click, RegisterCallback wraps onClick in an
 * InvokeCallback and hands it to the sink's dispatch.
 */
package app.zoom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ConditionalRippleModifier(
    private val rippleEnabled: Boolean,
    private val enabled: Boolean,
    private val focusable: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        val eventSink = remember<EventSink> { DefaultEventSink() }
        val interactionSource = remember { MutableInteractionSource() }
        // With rippleEnabled false the indication is null, so presses show nothing; otherwise
        // enabled decides whether the ripple is bounded.
        val indication = if (rippleEnabled) {
            ripple(bounded = enabled)
        } else null

        return then(
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = focusable,
                onClick = RegisterCallback(eventSink, onClick)
            )
        )
    }
}
