/*
 * Sends the current email value for verification and collects the resulting flow. Success moves on
 * with moveStep(isEmail = true). Failure clears the check mark, shows the server message and
 * records whether the address already exists.
 */
package com.velmevia.mobile.intro.signup

import com.velmevia.mobile.data.network.config.ErrorCode
import com.velmevia.mobile.data.network.config.Result

internal class VerifyEmailAction {
    class VerifyEmailAction(
        private val viewModel: SignUpViewModel
    ) {
        suspend operator fun invoke() {
            viewModel.repository.verifyEmail(viewModel.uiState.value.emailFieldValue.inputValue)
                .collect {
                    when (it) {
                        is Result.Success -> {
                            viewModel.moveStep(isEmail = true)
                        }

                        is Result.Failure -> {
                            // duplicatedEmail is true only for the already-exists code.
                            // OpenLoginAction reads this flag to open the login screen instead of
                            // calling onNext.
                            viewModel.updateState {
                                copy(
                                    emailFieldValue = emailFieldValue.copy(
                                        showCheck = false,
                                        errorMessage = it.message
                                    ),
                                    duplicatedEmail = it.code == ErrorCode.SIGN_UP_ALREADY_EXIST_EMAIL.code
                                )
                            }
                        }
                    }
                }
        }
    }
}
