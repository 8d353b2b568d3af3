/*
 * Singleton predicate reporting whether the given Resources currently use night mode.
 */
package androidx.activity

import android.content.res.Configuration
import android.content.res.Resources
import kotlin.jvm.internal.Lambda

class i0_2(arity: Int) : Lambda<Boolean>(arity), (Resources) -> Boolean {
    /**
     * Masks uiMode to its night bits, so other uiMode flags are ignored.
     */
    override fun invoke(resources: Resources): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    companion object {
        @JvmField
        val c = i0_2(1)
    }
}
