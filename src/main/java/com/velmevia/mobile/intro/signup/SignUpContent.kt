/*
 * Renders the sign-up screen from the view model's UiState: a slide-animated page keyed on the
 * current step, an error dialog, and a snackbar host. Closing the dialog and showing a toast both
 * write back into viewModel.uiState, clearing the error fields and the toast flags so that each
 * message is shown once.
 */
package com.velmevia.mobile.intro.signup

import android.content.Context
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.zoom.ErrorDialog
import app.zoom.animatedSlideContent
import app.zoom.snackbarHost
import kotlinx.coroutines.flow.update

/**
 * @Composable() --> 회원가입
 * */
@Composable
fun SignUpContent(uiStateFlow: State<SignUpViewModel.UiState>, snackbarHostState: SnackbarHostState, onBack: () -> Unit,
                  mode: Int,
                  onNext: () -> Unit,
                  focusRequester: MutableState<androidx.compose.ui.focus.FocusRequester>,
                  scrollState: MutableState<androidx.compose.ui.focus.FocusRequester>,
                  viewModel: SignUpViewModel, context: Context) {

    // Read once per recomposition, and this same snapshot feeds the page content, the dialog and
    // the toast effect.
    val uiState = uiStateFlow.value
    // The current step is the animation's target, so changing currentStep slides in the new page.
    animatedSlideContent(
        targetState = uiStateFlow.value.currentStep,
        SignUpPageContent(
        onBack = onBack, uiState = uiState, mode = mode, onNext = onNext,
        focusRequester = focusRequester, scrollState = scrollState, viewModel = viewModel, context = context))

    /* 에러 메시지 다이얼로그 */
    ErrorDialog(errorMessage = uiState.errorMessage, title = uiState.errorTitle, onClick = {
        /* 메시지 초기화 */
        viewModel.uiState.update {
            it.copy(
                errorMessage = "",
                errorTitle = ""
            )
        }
    })

    /* 회원가입 메시지 스낵바 */
    snackbarHost(hostState = snackbarHostState)

    /**
     * 회원가입에서 일어나는 메시지를 Snack바로 표시해준다.
     * */
    LaunchedEffect(uiState.showToast) {
        // The effect restarts whenever showToast changes. Resetting it to false below restarts it
        // once more, and that second run only clears the same fields again.
        if (uiState.showToast) {
            // 이전 토스트 메시지 제거
            snackbarHostState.currentSnackbarData?.dismiss()
            // 새로운 토스트 메시지 보여주기
            snackbarHostState.showSnackbar(message = uiState.toastMessage, actionLabel = null, duration = SnackbarDuration.Short)
        }

        // 사용후 초기화하는 작업
        viewModel.uiState.update { it.copy(showToast = false, toastMessage = "") }
    }
}
