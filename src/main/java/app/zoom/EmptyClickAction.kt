/*
 * No-op default for headerBar's onIconClick, so tapping the arrow does nothing.
 */
package app.zoom

object EmptyClickAction : () -> Unit {
    override fun invoke() {

    }
}
