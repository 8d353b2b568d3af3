/*
 * Shared single-argument function that converts any Number to Int and returns its negation.
 */
package app.zoom

import kotlin.jvm.internal.Lambda

class NegateIntFunction(arity: Int) : Lambda<Any>(arity), (Any?) -> Any {
    companion object {
        @JvmField
        val INSTANCE: NegateIntFunction = NegateIntFunction(1)
    }

    override fun invoke(arg: Any?): Any =
        -(arg as Number).toInt()
}
