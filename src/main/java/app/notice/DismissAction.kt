/*
 * Dismiss handler that always passes the fixed value 7 to switchTab.
 */
package app.notice

internal class DismissAction(
    private val viewModel: NoticeListViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.switchTab(7)
    }
}
