/*
 * No-argument action that reloads by calling the view model's refresh.
 */
package app.ticket2

internal class ReloadAction(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
