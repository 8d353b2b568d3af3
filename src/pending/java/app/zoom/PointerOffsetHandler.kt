package app.zoom

import kotlin.jvm.internal.Lambda

class PointerOffsetHandler(@JvmField val update: ZoomState) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        // The cast throws ClassCastException when the argument is not an r2.m_2.
        val layout = (arg as r2.m_2).a
        val sz = i9.a_2.P(layout)
        update.baseSize = sz
        // The base size is stored first so the target size is recomputed from the new value.
        update.updateTargetSize()
    }
}
