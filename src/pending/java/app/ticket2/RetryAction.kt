/*
 * Forwards a retry tap to the view model's retry method.
 */
package app.ticket2

@Suppress("UNCHECKED_CAST")
internal class RetryAction(
    private val viewModel: MyTicketDetailViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.retry()
    }
}
