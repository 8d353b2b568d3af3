/*
 * Checks the entered auth code for the current phone number, also sending the countdown's
 * remaining seconds. On success it stops the countdown, then either fills in a stored referral
 * code or requests signup directly. On failure it shows the error on the auth field.
 */
package com.velmevia.mobile.intro.signup

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.cancel

internal class VerifyPhoneAction {
    class VerifyPhoneAction(
        private val viewModel: SignUpViewModel
    ) {
        suspend operator fun invoke() {
            viewModel.phoneAuthRepository.verifyAuthCode(
                viewModel.uiState.value.phoneFieldValue.inputValue,
                viewModel.uiState.value.phoneAuthFieldValue.inputValue,
                viewModel.remainingSeconds.value
            ).collect {
                when (it) {
                    is Result.Success -> {
                        // Cancels the countdown scope that RequestPhoneAuthCodeAction stored, so
                        // the timer stops once the code is accepted.
                        viewModel.scope?.cancel()
                        // The referral path needs both a non-empty stored code and an active
                        // referral; otherwise signup is requested with true.
                        if (
                            !viewModel.repository.getReferralCode().isNullOrEmpty()
                            && viewModel.repository.isReferralActivated()
                        ) {
                            viewModel.moveStep(isEmail = true)
                            // The code is read from the repository again here, and a null falls
                            // back to an empty string.
                            viewModel.onFieldChanged(
                                viewModel.repository.getReferralCode() ?: "",
                                false
                            )
                        } else {
                            viewModel.requestSignUp(true)
                        }
                    }

                    is Result.Failure -> {
                        // Only the auth field changes here; this branch leaves the countdown scope
                        // running.
                        viewModel.updateState {
                            copy(
                                phoneAuthFieldValue = phoneAuthFieldValue.copy(
                                    showCheck = false,
                                    errorMessage = it.message
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
