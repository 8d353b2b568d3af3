/*
 * Function object that hands DialogAction.ActionButton to the supplied click handler when invoked.
 */
package app.ticket2

/**
 * 액션 버튼 클릭 전달
 */
class ActionButtonClickAction(
    private val onClick: (MyTicketDetailViewModel.DialogAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick(MyTicketDetailViewModel.DialogAction.ActionButton)
    }
}
