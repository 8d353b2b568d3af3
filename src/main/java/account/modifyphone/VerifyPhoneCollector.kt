/*
 * Handles the auth-code verification result. Success stops the countdown and launches the actual
 * phone-number change, whose results go to ModifyPhoneNumberCollector. Failure puts the server
 * message under the code field.
 */
package account.modifyphone

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class VerifyPhoneCollector(private val viewModel: ModifyPhoneViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is Result.Success<*> -> {
                viewModel.countDownScope?.cancel()
                // Runs in a new IO scope that is not stored, so the change request keeps going
                // after this collector returns and is not tied to the view model's lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    viewModel.repository.modifyPhoneNumber(viewModel.uiState.value.phoneFieldValue.inputValue, viewModel.countDown.value).collect(ModifyPhoneNumberCollector(viewModel))
                }
            }
            is Result.Failure -> {
                viewModel.uiState.update {
                    it.copy(
                        phoneAuthFieldValue = it.phoneAuthFieldValue.copy(
                            errorMessage = value.message
                        )
                    )
                }
            }
            else -> {}
        }
    }
}
