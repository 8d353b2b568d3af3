/*
 * Checks a referral code with the repository and stores the upper-cased value, its validity and
 * the error text in the referral field of UiState. Each emitted result updates that field, while
 * any result that is neither success nor failure leaves it unchanged.
 */
package com.velmevia.mobile.intro.signup

import com.velmevia.mobile.data.network.config.Result
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import kotlinx.coroutines.flow.update

/** 추천 코드 필드 값이 바뀌면 서버에서 코드를 확인하고, 결과에 따라 추천 코드 필드 상태를 갱신한다. */
internal class OnFieldChangedCoroutine(
    private val viewModel: SignUpViewModel,
    private val fieldValue: String
) {
    suspend operator fun invoke() {
        // Upper-casing with the current locale means input such as "ab12" is sent as "AB12".
        val formattedCode = fieldValue.toUpperCase(Locale.current)
        // collect suspends until the flow completes, so every emitted result is applied in the
        // order it arrives.
        viewModel.repository.checkReferralCode(formattedCode).collect { result ->
            if (result is Result.Success) {
                viewModel.uiState.update {
                    it.copy(
                        referralFieldValue = it.referralFieldValue.copy(
                            value = fieldValue.toUpperCase(Locale.current),
                            isValid = true,
                            errorText = "",
                        )
                    )
                }
            } else if (result is Result.Failure) {
                viewModel.uiState.update {
                    it.copy(
                        referralFieldValue = it.referralFieldValue.copy(
                            value = fieldValue.toUpperCase(Locale.current),
                            isValid = false,
                            errorText = "유효하지 않은 코드입니다. 코드를 확인해 주세요.",
                        )
                    )
                }
            }
        }
    }
}
