/*
 * Callable that calls onNext on the view model with isStart set to false.
 */
package com.velmevia.mobile.intro.signup

class ClearEmailStateAction(
    private val viewModel: SignUpViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onNext(isStart = false)
    }
}
