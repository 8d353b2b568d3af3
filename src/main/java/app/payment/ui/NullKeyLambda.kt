/*
 * Function that returns null for any input. nullKey is one shared instance.
 */
package app.payment.ui

class NullKeyLambda : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }

    companion object {
        val nullKey = NullKeyLambda()
    }
}
