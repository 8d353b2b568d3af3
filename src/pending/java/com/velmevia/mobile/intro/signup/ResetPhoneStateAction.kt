/*
 * Callable that calls moveStep on the view model with isEmail set to false.
 */
package com.velmevia.mobile.intro.signup

internal class ResetPhoneStateAction(
    private val viewModel: SignUpViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.moveStep(isEmail = false)
    }
}
