package i9

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

/**
 * Compose runtime steps that R8 pulled out of inlined layouts into one class.
 */
object a_2 {
    /** Updater.set: applies the setter to the current node when the value changed. */
    @JvmStatic
    fun <T, V> M(composer: Composer, value: V, setter: T.(V) -> Unit) {
        Updater<T>(composer).set(value, setter)
    }

    /** The failure inlined layouts raise when the composer's applier is not the expected one. */
    @JvmStatic
    fun F(): Nothing = error("Invalid applier")

    @JvmStatic
    fun P(size: IntSize): Size = size.toSize()
}
