/*
 * Requests an SMS auth code for the current phone value and applies each result from the returned
 * flow to the view model. On success it sets the remaining seconds, updates the phone auth fields
 * and restarts the countdown coroutine. On failure it fills the alert title and message. The timer
 * scope it stores is the one VerifyPhoneAction cancels once a code is accepted.
 */
package com.velmevia.mobile.intro.signup

import com.velmevia.mobile.data.network.config.ErrorCode
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class RequestPhoneAuthCodeAction(
    private val viewModel: SignUpViewModel
) {
    suspend operator fun invoke() {
        viewModel.phoneAuthRepository.requestAuthCode(viewModel.uiState.value.phoneFieldValue.inputValue)
            .collect {
                when (it) {
                    is Result.Success -> {
                        // A success whose data is not a Long changes nothing: no state update and
                        // no new timer.
                        if (it.data is Long) {
                            viewModel.remainingSeconds.update { _ -> (it.data as Number).toLong() }
                            viewModel.updateState {
                                // Inside copy, requestedAuthCode still holds the old value. A
                                // first request therefore gets the first-send toast and any later
                                // request gets the resend toast. The countdown is reset to 180
                                // each time.
                                copy(
                                    phoneAuthFieldValue = phoneAuthFieldValue.copy(
                                        showCheck = false,
                                        errorMessage = ""
                                    ),
                                    requestedAuthCode = true,
                                    countDownTimer = 180,
                                    showToast = true,
                                    toastMessage = if (requestedAuthCode) {
                                        "인증 번호를 다시 전송했습니다."
                                    } else {
                                        "인증 번호가 문자로 발송되었습니다."
                                    }
                                )
                            }
                            // 이전 카운트다운을 멈추고 새로 시작한다.
                            viewModel.scope?.cancel()
                            // A new scope on Dispatchers.IO runs the timer. Cancelling the
                            // previous scope first means only one countdown runs at a time.
                            val timerScope = CoroutineScope(Dispatchers.IO)
                            timerScope.launch { viewModel.runCountDownTimer() }
                            // Kept on the view model so that the next request or a successful
                            // verification can cancel it.
                            viewModel.scope = timerScope
                        }
                    }

                    is Result.Failure -> {
                        // The alert title is set only when the code maps to PHONE_AUTH_LIMIT. Any
                        // other failure gets an empty title along with the server message.
                        viewModel.updateState {
                            copy(
                                alertTitle = if (ErrorCode.getCode(it.code) == ErrorCode.PHONE_AUTH_LIMIT) {
                                    "인증 번호 발송 횟수를\n초과했습니다"
                                } else {
                                    ""
                                },
                                alertMessage = it.message
                            )
                        }
                    }
                }
            }
    }
}
