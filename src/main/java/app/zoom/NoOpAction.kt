/*
 * A shared no-argument function object whose invocation does nothing.
 */
package app.zoom

internal object NoOpAction : Function0<Unit> {
    override fun invoke() = Unit
}
