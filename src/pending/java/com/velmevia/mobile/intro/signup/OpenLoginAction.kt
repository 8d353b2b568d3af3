/*
 * Picks between opening the login screen and advancing signup, using the duplicatedEmail flag that
 * a failed email verification sets.
 */
package com.velmevia.mobile.intro.signup

import android.app.Activity
import android.content.Context
import com.velmevia.mobile.intro.login.LoginActivity

internal class OpenLoginAction(
    private val state: SignUpViewModel.UiState,
    private val viewModel: SignUpViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The flag is read from the state captured at construction, but the email address passed
        // below comes from the live uiState.
        if (state.duplicatedEmail) {
            (context as? Activity)?.let {
                LoginActivity.newIntent(
                    it,
                    isLoadByNavigator = false,
                    emailAddress = viewModel.uiState.value.emailFieldValue.inputValue,
                    null
                )?.let { intent -> it.startActivity(intent) }
            }
        } else {
            viewModel.onNext(false)
        }
    }
}
