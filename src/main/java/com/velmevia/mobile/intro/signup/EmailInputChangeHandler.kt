/*
 * Forwards each change to onFieldChanged, passing the text first and the focus flag second.
 */
package com.velmevia.mobile.intro.signup

internal class EmailInputChangeHandler(
    private val viewModel: SignUpViewModel
) : (Boolean, String) -> Unit {
    override fun invoke(initFocused: Boolean, value: String) {
        viewModel.onFieldChanged(value, initFocused)
    }
}
