/*
 * Completes the email field by appending its guide text, then checks the result against an email
 * pattern; it acts only while the step is INPUT_INFO.
 */
package com.velmevia.mobile.intro.signup

import signup.main.SignUpStep

internal class ValidateEmailAction(
    private val viewModel: SignUpViewModel
) : () -> Unit {
    override fun invoke() {
        if (viewModel.uiState.value.currentStep != SignUpStep.INPUT_INFO) {
            return
        }

        viewModel.updateState {
            // Example: 3 typed characters plus an 8-character guide text give an 11-character
            // value and a selection of 11, which puts the cursor at the end.
            val fullEmail =
                emailFieldValue.inputValue + emailFieldValue.guideText
            copy(
                emailFieldValue = emailFieldValue.copy(
                    inputValue = fullEmail,
                    selection = fullEmail.length,
                    hint = "",
                    showCheck = Regex("^[a-zA-Z0-9!#$%&'*_+/=?`{|}~^-]+(?:\\.[a-zA-Z0-9!#$%&'*_+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$")
                        .matches(fullEmail),
                    errorMessage = ""
                )
            )
        }
    }
}
