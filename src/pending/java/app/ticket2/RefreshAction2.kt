/*
 * Zero-argument callback that asks the view model to reload when invoked.
 */
package app.ticket2

class RefreshAction2(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() = viewModel.reload()
}
