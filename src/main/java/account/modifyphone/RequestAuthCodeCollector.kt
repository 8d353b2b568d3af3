/*
 * Handles the response to an auth-code request. On success it stores the returned Long, marks the
 * code as requested, sets a 180-second timer and starts a loop that counts it down once a second,
 * on an IO-dispatcher scope kept in the view model. On failure it shows the server message, with a
 * specific title only for the send-limit error code.
 */
package account.modifyphone

import com.velmevia.mobile.data.network.config.ErrorCode
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class RequestAuthCodeCollector(private val viewModel: ModifyPhoneViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is Result.Success<*> -> {
                // Only a Long payload starts the timer; a success carrying any other data type
                // changes nothing.
                if (value.data is Long) {
                    viewModel.countDown.update { (value.data as Number).toLong() }

                    // The toast text is chosen from requestedAuthCode before this copy sets it, so
                    // the first request and a resend show different messages.
                    viewModel.uiState.update {
                        it.copy(
                            phoneAuthFieldValue = it.phoneAuthFieldValue.copy(
                                errorMessage = ""
                            ),
                            requestedAuthCode = true,
                            countDownTimer = 180,
                            showToast = true,
                            toastMessage = if (it.requestedAuthCode) {
                                "인증 번호를 다시 전송했습니다."
                            } else {
                                "인증 번호가 문자로 발송되었습니다."
                            }
                        )
                    }

                    // Cancelling the previous scope first stops a resend from leaving two loops
                    // running, which would each subtract a second per tick.
                    viewModel.countDownScope?.cancel()
                    viewModel.countDownScope = CoroutineScope(Dispatchers.IO).apply {
                        // Decrements the timer once a second until it reaches zero.
                        launch {
                            if (viewModel.uiState.value.countDownTimer <= 0) return@launch
                            delay(1000L)

                            while (true) {
                                viewModel.uiState.update {
                                    // Example: from 180 the loop ticks to 179, 178 and so on; the
                                    // tick that reaches 0 sets the timeout message, and the loop
                                    // then exits about 180 seconds after the request.
                                    val countDown = it.countDownTimer - 1
                                    it.copy(
                                        phoneAuthFieldValue = it.phoneAuthFieldValue.copy(
                                            errorMessage = if (countDown == 0) {
                                                "시간이 초과되었습니다. 인증 번호를 다시 받아주세요."
                                            } else {
                                                ""
                                            }
                                        ),
                                        countDownTimer = countDown.takeIf { left -> left > 0 } ?: 0
                                    )
                                }
                                if (viewModel.uiState.value.countDownTimer <= 0) return@launch

                                delay(1000L)

                            }
                        }
                    }
                }
            }
            is Result.Failure -> {
                viewModel.uiState.update {
                    it.copy(
                        errorTitle = when (ErrorCode.getCode(value.code)) {
                            // Any code that getCode does not map to the send-limit value leaves
                            // the title empty.
                            ErrorCode.PHONE_AUTH_LIMIT -> {
                                "인증 번호 발송 횟수를\n초과했습니다"
                            }
                            else -> {
                                ""
                            }
                        },
                        errorMessage = value.message
                    )
                }
            }
            else -> {}
        }
    }
}
