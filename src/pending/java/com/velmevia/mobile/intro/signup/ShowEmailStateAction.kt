/*
 * Callable that calls onNext on the view model with isStart set to true.
 */
package com.velmevia.mobile.intro.signup

internal class ShowEmailStateAction(
    private val viewModel: SignUpViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onNext(isStart = true)
    }
}
