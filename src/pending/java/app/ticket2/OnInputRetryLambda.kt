/*
 * On retry, closes the view model's input dialog; the entered string is ignored.
 */
package app.ticket2

class OnInputRetryLambda(
    private val viewModel: MyTicketDetailViewModel
) : (String) -> Unit {

    override fun invoke(input: String) {
        viewModel.dismissInputDialog()
    }
}
