/*
 * No-argument action that switches the view model's loading flag on.
 */
package app.ticket2

internal class ShowLoadingAction(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setLoading(true)
    }
}
