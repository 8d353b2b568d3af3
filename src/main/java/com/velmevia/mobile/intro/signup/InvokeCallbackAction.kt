/*
 * Wraps a no-argument lambda so invoking this object runs it.
 */
package com.velmevia.mobile.intro.signup

internal class InvokeCallbackAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
