/*
 * A string callback that dismisses the input dialog and ignores the input.
 */
package app.ticket2

class OnInputDismissLambda(
    private val viewModel: MyTicketDetailViewModel
) : (String) -> Unit {

    override fun invoke(input: String) {
        viewModel.dismissInputDialog()
    }
}
