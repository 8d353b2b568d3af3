/*
 * Two-float callback that writes only its first argument, as a Dp, into the held state.
 */
package partner.map

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

internal class DpStateSetter(
    private val state: MutableState<Dp>
) : (Float, Float) -> Unit {

    override fun invoke(p1: Float, p2: Float) {
        state.value = Dp(p1)
    }
}
