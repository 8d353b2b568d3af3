/*
 * No-op default for headerBar's trailing, run when the trailing icon is tapped.
 */
package app.zoom

object EmptyTrailingAction : ()-> Unit{
    override fun invoke() {

    }
}
