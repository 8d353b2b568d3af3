package app.zoom

import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import kotlin.jvm.internal.Lambda

class PointerOffsetHandler(@JvmField val update: ZoomState) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        // The cast throws ClassCastException when the argument is not an IntSize.
        val sz = (arg as IntSize).toSize()
        update.baseSize = sz
        // The base size is stored first so the target size is recomputed from the new value.
        update.updateTargetSize()
    }
}
