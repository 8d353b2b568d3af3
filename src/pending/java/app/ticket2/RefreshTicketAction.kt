package app.ticket2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 처리 중이 아니면 로딩 표시 후 요청 실행
 */
class RefreshTicketAction(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        val uiState = viewModel.uiState.value

        // 이미 대기중이면 무시
        if (uiState.isBusy) {
            return
        }

        viewModel.markLoading()

        viewModel.viewModelScope.launch {
            // The job gets the state read before markLoading, not the loading state.
            val job = AutoBillingRequestJob(uiState, viewModel)
            job.run()
        }
    }
}
