/*
 * Holds two integers together with a Resources predicate as immutable fields.
 */
package androidx.activity

import android.content.res.Resources

class j0_2(
    @JvmField val a: Int,
    @JvmField val b: Int,
    @JvmField val c: (Resources) -> Boolean
) {
    class a_2
}
