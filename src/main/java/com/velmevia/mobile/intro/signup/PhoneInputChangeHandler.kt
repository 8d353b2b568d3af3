/*
 * Forwards the new text to onFieldChanged with the focus flag fixed to false, whatever initFocused
 * holds.
 */
package com.velmevia.mobile.intro.signup

class PhoneInputChangeHandler(
    private val viewModel: SignUpViewModel
) : (Boolean, String) -> Unit {
    override fun invoke(initFocused: Boolean, value: String) {
        viewModel.onFieldChanged(value, false)
    }
}
