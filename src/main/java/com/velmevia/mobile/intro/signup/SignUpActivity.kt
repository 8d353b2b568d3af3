/*
 * Hosts the sign-up flow as a Compose screen. It builds a SignUpViewModel from the launching
 * intent's social extras and a SignUpRepository over AppPreferences. It then hands the collected
 * UI state and the view model to SignUpContent, wiring back to viewModel.moveStep(false) and the
 * final confirm to viewModel.navigateToMain with this activity's intent.
 */
package com.velmevia.mobile.intro.signup

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.common.AppPreferences
import app.theme.AppTheme
import signup.main.SignUpRepository

/**
 * Sign-up. With EXTRA_PROVIDER and EXTRA_ACCESS_TOKEN (a social account without a user) it starts
 * at the terms step, otherwise at name and email. Back goes to the previous step; after the
 * welcome step the main screen opens.
 */
class SignUpActivity : BaseActivity() {

    /**
     * The viewModels delegate is lazy, so this factory lambda runs on first access inside
     * setContent, when intent and the context are ready; a missing extra becomes an empty string
     * rather than null.
     */
    private val viewModel: SignUpViewModel by viewModels {
        SignUpViewModelFactory(
            SignUpViewModel.SocialInfo(
                intent.getStringExtra("EXTRA_PROVIDER") ?: "",
                intent.getStringExtra("EXTRA_ACCESS_TOKEN") ?: ""
            ),
            SignUpRepository(AppPreferences(this))
        )
    }

    class SignUpViewModelFactory(
        private val socialInfo: SignUpViewModel.SocialInfo,
        private val repository: SignUpRepository,
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and a SignUpViewModel is always built, so this factory serves
            // only this activity's delegate.
            return SignUpViewModel(socialInfo, repository) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // remember keeps one SnackbarHostState and both FocusRequester holders across
                // recompositions; scrollState also holds a FocusRequester, which goes to the
                // second field of a step.
                SignUpContent(
                    uiStateFlow = viewModel.uiState.collectAsState(),
                    snackbarHostState = remember { SnackbarHostState() },
                    onBack = { viewModel.moveStep(false) },
                    mode = 0,
                    onNext = { viewModel.navigateToMain(intent, this) },
                    focusRequester = remember { mutableStateOf(FocusRequester()) },
                    scrollState = remember { mutableStateOf(FocusRequester()) },
                    viewModel = viewModel,
                    context = this,
                )
            }
        }
    }
}
