/*
 * Calls the view model's onTabSelected with 7 when invoked.
 */
package inbox

internal class ViewModelRetryLambda(
    private val viewModel: InboxViewModel
) : () -> Unit {
    override operator fun invoke() {
        viewModel.onTabSelected(7)
    }
}
