/*
 * Turns results from the phone-number change into screen state: success sets actionResult, failure
 * shows the server message with an empty title, and any other emission is ignored.
 */
package account.modifyphone

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ModifyPhoneNumberCollector(
    private val viewModel: ModifyPhoneViewModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is Result.Success<*> -> {
                viewModel.uiState.update { it.copy(actionResult = true) }
            }
            is Result.Failure -> {
                viewModel.uiState.update { it.copy(errorTitle = "", errorMessage = value.message) }
            }
            else -> {}
        }
    }
}
