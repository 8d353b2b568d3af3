/*
 * Counts the auth code timer down once per second inside the view model's UiState, and sets the
 * timeout error text when the timer reaches zero.
 */
package com.velmevia.mobile.intro.signup

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** 인증 번호 입력 제한 시간을 1초마다 줄이고, 시간이 다 되면 오류 문구를 표시한다. */
internal class AuthCodeCountdownCoroutine(
    private val viewModel: SignUpViewModel
) {
    suspend operator fun invoke() {
        while (viewModel.uiState.value.countDownTimer > 0) {
            delay(1000L)
                viewModel.uiState.update {
                    // From 1, the next tick gives 0, which sets the timeout text and ends the
                    // loop.
                    val coundown = it.countDownTimer - 1
                    it.copy(
                        phoneAuthFieldValue = it.phoneAuthFieldValue.copy(
                            errorText = if (coundown == 0) "시간이 초과되었습니다. 인증 번호를 다시 받아주세요." else "",
                        ),
                        countDownTimer = coundown.takeIf { remaining -> remaining > 0 } ?: 0,
                    )
                }
        }
    }
}
