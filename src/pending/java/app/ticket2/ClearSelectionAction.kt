/*
 * Invoking it calls setAllSelected(false) on the view model to clear selection.
 */
package app.ticket2

/**
 * 전체 선택 해제
 */
class ClearSelectionAction(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setAllSelected(false)
    }
}
