/*
 * Holds the phone-change screen state in one MutableStateFlow that the collectors and extension
 * coroutines in this package read and update directly. Input handlers keep only digits and set
 * each field's check flag. countDown carries the Long from a successful code request into
 * verification and the final change call. countDownScope owns the ticking timer so it can be
 * cancelled on resend or on successful verification.
 */
package account.modifyphone


import lf.PhoneAuthRepository
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import app.zoom.TextFieldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ModifyPhoneViewModel(
    internal val repository: PhoneAuthRepository,
    existPhone: Boolean
) : ViewModel() {

    data class UiState(
        val existPhone: Boolean,
        val phoneFieldValue: TextFieldState,
        val phoneAuthFieldValue: TextFieldState,
        val requestedAuthCode: Boolean,
        val countDownTimer: Int,
        val showToast: Boolean,
        val toastMessage: String,
        val errorTitle: String,
        val errorMessage: String,
        val actionResult: Boolean
    )

    /**
     * Returns the same MutableStateFlow as uiState, not a read-only view, so callers can still
     * write to it.
     */
    val state get() = uiState
    /**
     * Set from the Long in a successful code request and passed to both verification and the phone
     * change; stays 0 until then.
     */
    internal val countDown = MutableStateFlow(0L)
    /**
     * Replaced on each successful code request after the previous one is cancelled; null before
     * the first request.
     */
    internal var countDownScope: CoroutineScope? = null
    internal val uiState = MutableStateFlow(
        UiState(
            existPhone,
            TextFieldState(
                "휴대폰 번호",
                hint = "숫자만 입력해 주세요.",
                keyboardType = KeyboardType.Phone,
                maxLength = 15
            ),
            TextFieldState(
                "인증 번호",
                hint = "0000",
                keyboardType = KeyboardType.Decimal,
                maxLength = 10
            ),
            requestedAuthCode = false,
            countDownTimer = 0,
            showToast = false,
            toastMessage = "",
            errorTitle = "",
            errorMessage = "",
            actionResult = false
        )
    )

    fun setState(state: UiState) {
        uiState.value = state
    }

    /**
     * Phone input: digits only; the field passes its check from 10 digits on.
     */
    fun onPhoneValueChanged(value: String) {
        val digits = value.filter { it.isDigit() }
        uiState.update {
            it.copy(phoneFieldValue = it.phoneFieldValue.copy(inputValue = digits, showCheck = digits.length >= 10, errorMessage = ""))
        }
    }

    /**
     * Code input: digits only; the field passes its check from 4 digits on.
     */
    fun onAuthCodeValueChanged(value: String) {
        val digits = value.filter { it.isDigit() }
        uiState.update {
            it.copy(phoneAuthFieldValue = it.phoneAuthFieldValue.copy(inputValue = digits, showCheck = digits.length >= 4))
        }
    }
}
