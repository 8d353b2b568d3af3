/*
 * Invoking it delegates straight to the view model's reset().
 */
package app.ticket2

/**
 * 티켓 상태 초기화
 */
class ResetAction(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.reset()
    }
}
