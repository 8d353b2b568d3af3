/*
 * Asks the view model to reload when invoked, taking no arguments.
 */
package app.ticket2

class ReloadAction3(
    private val viewModel: MyTicketDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.reload()
    }
}
