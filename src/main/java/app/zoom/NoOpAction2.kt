package app.zoom

/**
 * Action that does nothing, for places that require a callback.
 */
object NoOpAction2 : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
