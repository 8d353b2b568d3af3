/*
 * Singleton function mapping a view to its parent View.
 */
package androidx.activity

import android.view.View
import kotlin.jvm.internal.Lambda

class l0_2(arity: Int) : Lambda<View?>(arity), (View) -> View? {
    override fun invoke(child: View): View? {
        val parent = child.parent
        // Null for a missing or non-View parent.
        return parent as? View
    }

    companion object {
        @JvmField
        val c = l0_2(1)
    }
}
