/*
 * Callable object that, in one state update, stores the given autoBillingSwitchState and sets the
 * sheet type to ImageDetail.
 */
package app.ticket2

import kotlinx.coroutines.flow.update

/**
 * 상태의 정수값을 갱신하고 ImageDetail 시트로 전환하는 람다
 */
class UpdateStateIntLambda(private val viewModel: MyTicketDetailViewModel) : (Int) -> Unit {
    override fun invoke(autoBillingSwitchState: Int) {
        viewModel.state.update { it.copy(autoBillingSwitchState = autoBillingSwitchState, sheetType = SheetType.ImageDetail) }
    }
}
