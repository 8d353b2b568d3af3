package app.payment.ui

/**
 * Empty callback for slots that require an action but should do nothing.
 */
object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
