/*
 * No-op default for headerBar's onSubClick, so tapping the subtitle does nothing.
 */
package app.zoom

object EmptySubtitleAction : ()-> Unit{
    override fun invoke() {

    }
}
