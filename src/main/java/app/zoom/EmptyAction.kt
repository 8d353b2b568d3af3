/*
 * A shared no-op callback, usable wherever a () -> Unit is expected.
 */
package app.zoom

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
