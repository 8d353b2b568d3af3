package account.modifyphone

import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import app.zoom.TextFieldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the phone-change screen state; the collectors in this package write to uiState and
 * countDown directly, which is why those members are internal.
 */
class ModifyPhoneViewModel(
    internal val repository: AccountRepository,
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

    val state get() = uiState
    /**
     * Holds the Long from a successful auth-code request and is passed to verifyPhone and
     * modifyPhone, so it must survive until the change completes.
     */
    internal val countDown = MutableStateFlow(0L)
    /**
     * Kept so a resend can cancel the running countdown before a new one starts.
     */
    internal var countDownScope: CoroutineScope? = null
    /**
     * Both fields start empty, with no code requested and a zero timer; existPhone comes from the
     * constructor.
     */
    internal val uiState = MutableStateFlow(
        UiState(
            existPhone,
            TextFieldState(
                "휴대폰 번호",
                placeholder = "숫자만 입력해 주세요.",
                keyboardType = KeyboardType.Phone,
                allowedMaxLength = 15
            ),
            TextFieldState(
                "인증 번호",
                placeholder = "0000",
                keyboardType = KeyboardType.Decimal,
                allowedMaxLength = 10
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
}
