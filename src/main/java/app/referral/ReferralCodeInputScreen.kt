/*
 * Compose screen for entering a referral code. It renders state collected from the view model's
 * StateFlow, forwards every text change to the view model and calls register when the confirm
 * button is pressed. An error dialog is shown while errorMessage is non-empty, and dismissing it
 * clears that field in the view model's mutable state. When registerCompleted becomes true the
 * screen calls onFinish, and on first composition it waits briefly and then focuses the text
 * field.
 */
package app.referral

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.zoom.ConfirmDialog
import app.zoom.LabeledTextField
import app.zoom.TextActionButton
import app.zoom.headerBar
import app.zoom.clearFocusOnClear
import com.velmevia.mobile.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

@Composable
fun ReferralCodeInputScreen(
    referralVm: ReferralCodeInputViewModel,
    onFinish: () -> Unit
) {
    val uiState by referralVm.uiStateFlow.collectAsState()
    // The FocusRequester is remembered, so the instance attached to the field is the same one the
    // delayed focus request uses.
    val focusRequesterState = remember { mutableStateOf(FocusRequester()) }
    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .clearFocusOnClear(focusManager)
    ) {
        headerBar(
            title = "초대 코드 입력",
            onIconClick = onFinish
        )

        Spacer(modifier = Modifier.height(32.dp))

        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            // maxLength 8 matches the exact eight-character pattern the view model validates.
            // changed mirrors codeValidated, and supportingText shows the inline validation
            // message.
            LabeledTextField(
                title = "초대 코드를 입력해 주세요.",
                value = uiState.referralCode,
                hint = "MODU1234",
                label = "첫 가입 시 할인쿠폰이 지급됩니다.",
                supportingText = uiState.validMessage,
                maxLength = 8,
                changed = uiState.codeValidated,
                focusRequester = focusRequesterState.value,
                imeAction = ImeAction.Done,
                onAction = { focusManager.clearFocus(force = false) },
                onValueChange = { value -> referralVm.onInputTextChanged(value) },
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        TextActionButton(
            enabled = uiState.buttonEnabled,
            text = stringResource(R.string.confirm),
            onClick = {
                referralVm.register()
            }
        )
    }

    // Resetting errorMessage to empty from the dialog's click removes the dialog on the next
    // recomposition.
    if (uiState.errorMessage.isNotEmpty()) {
        ConfirmDialog(
            title = "쿠폰 등록을 실패했습니다",
            message = uiState.errorMessage,
            onClick = {
                referralVm.uiState.update { it.copy(errorMessage = "") }
            }
        )
    }

    // Keyed on registerCompleted, so the effect runs again when the flag flips, and the check
    // keeps the initial false value from calling onFinish.
    LaunchedEffect(uiState.registerCompleted) {
        if (uiState.registerCompleted) {
            onFinish()
        }
    }

    // The Unit key runs this only once while the screen stays composed; it waits 250 ms and then
    // asks the text field for focus.
    LaunchedEffect(Unit) {
        delay(250)
        focusRequesterState.value.requestFocus()
    }
}
