/*
 * Adapts any no-argument lambda into a class that simply runs it.
 */
package app.notification.settings

class ActionWrapper(
    private val action:()->Unit
):()->Unit{
    override fun invoke() {
        action()
    }
}
