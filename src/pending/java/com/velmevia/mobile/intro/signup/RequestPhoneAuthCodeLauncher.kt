/*
 * Callable that starts the phone auth code request through the view model.
 */
package com.velmevia.mobile.intro.signup

internal class RequestPhoneAuthCodeLauncher(
    private val viewModel: SignUpViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.requestPhoneAuthCode()
    }
}
