/*
 * Starts submitting vehicle info in the view model's scope unless a submission is already running.
 */
package app.ticket2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class VehicleInfoSubmitHandler(private val viewModel: MyTicketDetailViewModel) : (String, String, String) -> Unit {
    override fun invoke(userName: String, carNum: String, carModel: String) {
        val state = viewModel.state.value
        if (!state.isSubmitting) {
            // beginSubmit runs before the launch; the coroutine gets the snapshot taken before
            // that call.
            viewModel.beginSubmit()

            viewModel.viewModelScope
                .launch { SubmitVehicleInfoSuspend(viewModel, state, userName, carNum, carModel)() }
        }
    }
}
