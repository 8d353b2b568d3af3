/*
 * Adapts a plain lambda into a callable class that runs the block when invoked.
 */
package com.velmevia.mobile.intro.signup

internal class BlockRunner(private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        block()
    }
}
