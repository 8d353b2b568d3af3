/*
 * Resets the shared drag total to zero at each drag start, ignoring the start position.
 */
package partner.map

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal class ZeroVelocityLambda(
    private val offset: Ref.FloatRef
) : (Offset) -> Unit {
    override fun invoke(startPosition: Offset) {
        offset.element = 0.0f
    }
}
