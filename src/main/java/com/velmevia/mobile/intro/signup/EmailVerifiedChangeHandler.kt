/*
 * Forwards each change to onFieldChanged with the arguments swapped: the text comes first and the
 * focus flag second.
 */
package com.velmevia.mobile.intro.signup

internal class EmailVerifiedChangeHandler(private val viewModel: SignUpViewModel) :
    (Boolean, String) -> Unit {
    override fun invoke(initFocused: Boolean, value: String) {
        viewModel.onFieldChanged(value, initFocused)
    }
}
