/*
 * Holds the referral screen's state in a single MutableStateFlow, exposed as uiStateFlow but also
 * public so the screen can update it directly. Each input change is classified: empty input resets
 * the state, and an eight-character alphanumeric code is uppercased and sent for validation on the
 * IO dispatcher. Anything else gets an inline invalid message. Validation results arrive through a
 * collector that applies them only if the stored code still matches the input that was checked.
 * The constructor's code goes through the same path, so a prefilled code is validated at start.
 */
package app.referral

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevia.mobile.data.network.config.Result
import androidx.compose.ui.text.toUpperCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.compose.ui.text.intl.Locale
import kotlinx.coroutines.Dispatchers
import java.util.regex.Pattern

class ReferralCodeInputViewModel(referralCode: String) : ViewModel() {

    data class UiState(
        val referralCode: String = "",
        val codeValidated: Boolean = false,
        val validMessage: String = "",
        val errorTitle: String = "",
        val errorMessage: String = "",
        val buttonEnabled: Boolean = false,
        val registerCompleted: Boolean = false
    )

    internal val dataSource = ReferralRepository()
    val uiState = MutableStateFlow(UiState())

    val uiStateFlow: StateFlow<UiState> = uiState

    /**
     * The prefilled code is stored first, then classified. onInputTextChanged may replace it with
     * its uppercase form or clear it.
     */
    init {
        uiState.update {
            it.copy(
                referralCode = referralCode
            )
        }
        onInputTextChanged(referralCode)
    }

    // 초대 코드 입력
    fun onInputTextChanged(inputText: String) {
        // Empty input clears the code and message and disables the button.
        if (inputText.isEmpty()) {
            uiState.update {
                it.copy(
                    referralCode = "",
                    validMessage = "",
                    buttonEnabled = false
                )
            }
        } else if (Pattern.compile("[a-zA-Z0-9]{8}").matcher(inputText).matches()) {
            // Matches exactly eight ASCII letters or digits; for example "modu1234" is stored as
            // "MODU1234". The button stays disabled until validation succeeds.
            uiState.update {
                it.copy(
                    referralCode = inputText.toUpperCase(Locale.current),
                    validMessage = "",
                    buttonEnabled = false
                )
            }

            // 유효한 코드인지 확인
            viewModelScope.launch(Dispatchers.IO) {
                // Each result emitted by the validation flow is passed to the collector together
                // with the raw input, which the collector uppercases for its comparison.
                val subUser = validateReferralCodeCoroutine(inputText.toUpperCase(Locale.current))
                subUser.collect(ReferralValidationCollector(this@ReferralCodeInputViewModel, inputText))
            }
        } else {
            // Any other non-empty input, such as seven characters or a code with a hyphen, is
            // stored uppercased with the invalid-code message.
            uiState.update {
                it.copy(
                    referralCode = inputText.toUpperCase(Locale.current),
                    validMessage = "유효하지 않은 코드입니다. 코드를 확인해 주세요.",
                    buttonEnabled = false
                )
            }
        }
    }

    private class ReferralValidationCollector(
        private val viewModel: ReferralCodeInputViewModel,
        private val inputText: String
    ) : FlowCollector<Result<*>> {

        override suspend fun emit(value: Result<*>) {
            when (value) {
                is Result.Success -> {
                    viewModel.uiState.update {
                        // Results for stale input are dropped. If the user checks "ABCD1234" and
                        // then types "ABCD1235", the first result sees a different stored code and
                        // leaves the state unchanged.
                        if (it.referralCode != inputText.toUpperCase(Locale.current)) it
                        else it.copy(
                            referralCode = inputText.toUpperCase(Locale.current),
                            codeValidated = true,
                            validMessage = "",
                            buttonEnabled = true
                        )
                    }
                }

                is Result.Failure -> {
                    // A failure shows the result's message inline and keeps the button disabled,
                    // under the same stale-input check.
                    viewModel.uiState.update {
                        if (it.referralCode != inputText.toUpperCase(Locale.current)) it
                        else it.copy(
                            referralCode = inputText.toUpperCase(Locale.current),
                            codeValidated = false,
                            validMessage = value.message,
                            buttonEnabled = false
                        )
                    }
                }

                else -> {}
            }
        }
    }

    // 유효한 초대 코드 등록
    fun register() {
        // Runs referralConfirmCoroutine off the main thread; the screen reacts through
        // registerCompleted and errorMessage.
        viewModelScope.launch(Dispatchers.IO) {
            referralConfirmCoroutine()
        }
    }

}
