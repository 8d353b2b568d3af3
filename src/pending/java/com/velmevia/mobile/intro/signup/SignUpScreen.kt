/*
 * Draws a multi-step sign-up flow in Jetpack Compose, from agreements through name, email,
 * password and phone checks to a welcome page. SignUpScreen collects uiState from SignUpViewModel
 * and picks one step screen by uiState.step; the step screens hold no state of their own and only
 * render the values they get and report taps and edits through lambdas. Each callback goes to a
 * view model method, which updates uiState, and the new state recomposes the chosen step. Two
 * FocusRequesters are shared by all input steps, and delayed effects move focus once a step or a
 * second field appears. A modal bottom sheet is kept in step with the view model's
 * isBottomSheetVisible flag by two effects that run in opposite directions.
 */
package com.velmevia.mobile.intro.signup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevia.mobile.R
import component.AgreementItem
import component.BottomSheetContent
import component.LabeledButton
import app.zoom.ModalSheet
import component.MarketingCheckItem
import component.TextFieldItem
import app.zoom.TextFieldState
import component.TopBar
import app.zoom.clearFocusOnClear
import app.zoom.clickableSwitch
import app.zoom.noRippleClickable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import signup.main.AgreementType
import signup.main.SignUpStep
import app.theme.AppTheme

/**
 * Final page of the flow: a centered greeting, an illustration and a button that is always enabled
 * and calls onConfirmClick. The outer column is a fixed 96dp top gap, a weighted middle column and
 * the button, so the button stays pinned to the bottom edge whatever the screen height.
 */
@Composable
fun WelcomeScreen(onConfirmClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        Spacer(modifier = Modifier.height(96.dp))

        // weight(1f) gives this column all the height left after the 96dp spacer and the button;
        // the weighted spacers inside then split whatever the text and image leave over.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f)
        ) {
            Text(
                text = "환영합니다!\n다양한 주차장을\n할인 가격에 이용해 보세요.",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title1.copy(
                    color = AppTheme.colors.gray900,
                    fontWeight = FontWeight.Bold
                )
            )

            // Weights 0.4 and 1 share the leftover height in a 0.4 : 1 ratio, so the image sits
            // above the vertical middle of the free space.
            Spacer(modifier = Modifier.weight(0.4f))

            Image(
                painter = painterResource(R.drawable.img_startnow_large),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )

            // Against the 0.4 spacer above, 140dp of leftover height gives 40dp above the image
            // and 100dp below it.
            Spacer(modifier = Modifier.weight(1f))
        }

        LabeledButton(
            enabled = true,
            text = stringResource(id = R.string.move_main_activity),
            onClick = { onConfirmClick() }
        )
    }
}

/**
 * Agreement step with no state of its own: every check flag comes in as a parameter, and every tap
 * is reported as an AgreementType to onCheckChanged, so how ALL and MARKETING_ALL fan out to
 * single flags is decided by the caller. Three values are derived here. The marketing row shows
 * checked when any one channel is on, the agree-all row only when all seven flags are on, and the
 * next button needs just the four required flags.
 */
@Composable
fun AgreementScreen(
    agreedService: Boolean,
    agreedPrivacy: Boolean,
    agreedLbs: Boolean,
    checkedRequiredAge: Boolean,
    agreedPush: Boolean,
    agreedEmail: Boolean,
    agreedSms: Boolean,
    onCheckChanged: (AgreementType) -> Unit,
    onDetailClick: (AgreementType) -> Unit,
    onConfirmClick: () -> Unit,
    onFinish: () -> Unit,
    onBackPressed: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            title = stringResource(id = R.string.app_eula_title),
            iconRes = R.drawable.icn_close_24,
            onBack = onBackPressed,
            onNext = onFinish
        )

        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = "원활한 주차 서비스 제공을 위해\n약관 동의가 필요합니다.",
            modifier = Modifier.padding(horizontal = 28.dp),
            style = AppTheme.typography.title1.copy(
                color = AppTheme.colors.gray900,
                fontWeight = FontWeight.Bold
            )
        )

        // verticalScroll sits before weight, so the list scrolls inside the height left between
        // the title and the bottom block; the agree-all box and the button below stay fixed on
        // short screens.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            // The age row has no detail view, and its onDetail reports a check change rather than
            // a detail click, so any detail tap AgreementItem raises toggles the age flag like a
            // tap on the box.
            AgreementItem(
                label = "(필수) 14세 이상입니다.",
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.gray900),
                checked = checkedRequiredAge,
                showDetail = false,
                onDetail = { onCheckChanged(AgreementType.REQUIRED_AGE) },
                onCheck = { onCheckChanged(AgreementType.REQUIRED_AGE) }
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The three required terms rows split their taps: the box goes to onCheckChanged and
            // the detail goes to onDetailClick, each with that row's own AgreementType.
            AgreementItem(
                label = "(필수) 파킹쉐어 이용약관",
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.gray900),
                checked = agreedService,
                showDetail = true,
                onDetail = { onDetailClick(AgreementType.SERVICE) },
                onCheck = { onCheckChanged(AgreementType.SERVICE) }
            )
            Spacer(modifier = Modifier.height(2.dp))
            AgreementItem(
                label = "(필수) 개인정보처리방침",
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.gray900),
                checked = agreedPrivacy,
                showDetail = true,
                onDetail = { onDetailClick(AgreementType.PRIVACY) },
                onCheck = { onCheckChanged(AgreementType.PRIVACY) }
            )
            Spacer(modifier = Modifier.height(2.dp))
            AgreementItem(
                label = "(필수) 위치정보 이용약관",
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.gray900),
                checked = agreedLbs,
                showDetail = true,
                onDetail = { onDetailClick(AgreementType.LBS) },
                onCheck = { onCheckChanged(AgreementType.LBS) }
            )
            Spacer(modifier = Modifier.height(2.dp))
            // Shows checked when at least one channel is on; with only SMS agreed, the row still
            // reads as checked. A tap sends MARKETING_ALL, and what that does to the three channel
            // flags is left to the handler.
            AgreementItem(
                label = "(선택) 할인, 이벤트 정보 수신",
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.gray900),
                checked = agreedPush || agreedEmail || agreedSms,
                showDetail = true,
                onDetail = { onDetailClick(AgreementType.MARKETING_ALL) },
                onCheck = { onCheckChanged(AgreementType.MARKETING_ALL) }
            )

            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "맞춤형 할인 쿠폰과 이벤트 소식 보내드려요.",
                modifier = Modifier.padding(horizontal = 12.dp),
                style = AppTheme.typography.caption1.copy(color = AppTheme.colors.gray500)
            )

            // The two gaps share the width left after 276dp: 328dp wide gives 26 capped to 24,
            // 300dp gives 12, and anything under 276dp goes negative and is clamped to 0.
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // Gap between the three marketing channels, kept within 0..24dp
                val gap = ((maxWidth - 276.dp) / 2).coerceIn(0.dp, 24.dp)
                Row {
                    Spacer(modifier = Modifier.width(4.dp))
                    // Each channel item reports its own AgreementType, which is separate from the
                    // MARKETING_ALL sent by the summary row above.
                    MarketingCheckItem(
                        "앱 푸시",
                        AppTheme.typography.body1.copy(color = AppTheme.colors.gray900),
                        agreedPush
                    ) { onCheckChanged(AgreementType.MARKETING_PUSH) }
                    Spacer(modifier = Modifier.width(gap))
                    MarketingCheckItem(
                        "문자 메시지",
                        AppTheme.typography.body1.copy(color = AppTheme.colors.gray900),
                        agreedSms
                    ) { onCheckChanged(AgreementType.MARKETING_SMS) }
                    Spacer(modifier = Modifier.width(gap))
                    MarketingCheckItem(
                        "이메일",
                        AppTheme.typography.body1.copy(color = AppTheme.colors.gray900),
                        agreedEmail
                    ) { onCheckChanged(AgreementType.MARKETING_EMAIL) }
                    Spacer(modifier = Modifier.width(4.dp))
                }
            }
        }

        // Placed outside the scrolling column, so the agree-all row stays visible. Background and
        // border take the same 6dp shape, so the fill and the outline have matching corners.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.gray100.copy(alpha = 0.8f), RoundedCornerShape(6.dp))
                .border(1.dp, AppTheme.colors.gray500, RoundedCornerShape(6.dp))
        ) {
            // Checked only when all seven flags are true, marketing included; with the four
            // required items agreed and no marketing, this row still shows unchecked. Both of its
            // tap paths send ALL.
            AgreementItem(
                label = "전체 내용에 동의합니다.",
                style = AppTheme.typography.subtitle1.copy(
                    color = AppTheme.colors.gray900,
                    fontWeight = FontWeight.Bold
                ),
                checked = agreedService && agreedPrivacy && agreedLbs && checkedRequiredAge && agreedPush && agreedEmail && agreedSms,
                showDetail = false,
                height = 56.dp,
                startPadding = 12.dp,
                endPadding = 16.dp,
                onDetail = { onCheckChanged(AgreementType.ALL) },
                onCheck = { onCheckChanged(AgreementType.ALL) }
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Enablement ignores the three marketing flags, so the step can be confirmed with every
        // optional item off.
        LabeledButton(
            enabled = agreedService && agreedPrivacy && agreedLbs && checkedRequiredAge,
            text = stringResource(id = R.string.next),
            onClick = { onConfirmClick() }
        )
    }
}

/**
 * Two-field input step, used for name with email and for password with its confirmation. Values,
 * hints, errors and validity arrive in TextFieldState; the screen only reports edits through
 * onValueChanged, with true for the first field and false for the second. The second field fades
 * in while isSecondVisible is true, and that flag also decides the first field's keyboard action
 * and the button's rule. isLastStep changes only the button label.
 */
@Composable
fun InputScreen(
    textFieldValue1: TextFieldState,
    textFieldValue2: TextFieldState,
    focusRequester1: FocusRequester,
    focusRequester2: FocusRequester,
    isSecondVisible: Boolean,
    isLastStep: Boolean = false,
    onValueChanged: (Boolean, String) -> Unit,
    onAutoFillClick: () -> Unit = {},
    onConfirmClick: () -> Unit,
    onFinish: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Created outside the Column so the error effects at the end of this method can scroll the
    // same state the column uses.
    val scrollState = rememberScrollState()
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            title = stringResource(id = R.string.sign_up_text),
            iconRes = R.drawable.icn_close_24,
            onBack = onBackPressed,
            onNext = onFinish
        )

        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp)
                .weight(1f)
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            // The first field always shows ImeAction.Next; its onDone either hands focus on or
            // submits, depending on whether the second field is shown.
            TextFieldItem(
                title = textFieldValue1.title,
                value = textFieldValue1.inputValue,
                hint = textFieldValue1.hint,
                errorMessage = textFieldValue1.errorMessage,
                maxLength = textFieldValue1.maxLength,
                isValid = textFieldValue1.isValid,
                focusRequester = focusRequester1,
                imeAction = ImeAction.Next,
                keyboardType = textFieldValue1.keyboardType,
                isPassword = textFieldValue1.isPassword,
                onDone = {
                    if (isSecondVisible) {
                        // Moves the cursor to the second field, which is in composition only while
                        // isSecondVisible is true.
                        focusRequester2.requestFocus()
                    } else {
                        // With the second field hidden, the keyboard action submits through
                        // onConfirmClick directly.
                        onConfirmClick()
                    }
                },
                onValueChange = { onValueChanged(true, it) }
            )

            Spacer(modifier = Modifier.height(36.dp))

            // When hidden, AnimatedVisibility drops the second field from composition once its
            // fade-out ends, so focusRequester2 is attached only while the field is shown.
            AnimatedVisibility(visible = isSecondVisible, enter = fadeIn(), exit = fadeOut()) {
                // The second field ends input with ImeAction.Done. It is the only one given
                // iconRes and suggestion, and its onDone submits only when both fields are valid;
                // otherwise the key does nothing.
                TextFieldItem(
                    title = textFieldValue2.title,
                    value = textFieldValue2.inputValue,
                    iconRes = textFieldValue2.iconRes,
                    hint = textFieldValue2.hint,
                    suggestion = textFieldValue2.suggestion,
                    errorMessage = textFieldValue2.errorMessage,
                    maxLength = textFieldValue2.maxLength,
                    isValid = textFieldValue2.isValid,
                    focusRequester = focusRequester2,
                    imeAction = ImeAction.Done,
                    keyboardType = textFieldValue2.keyboardType,
                    isPassword = textFieldValue2.isPassword,
                    onDone = {
                        if (textFieldValue1.isValid && textFieldValue2.isValid) onConfirmClick()
                    },
                    onValueChange = { onValueChanged(false, it) }
                )
            }

            Spacer(modifier = Modifier.height(4.dp))
        }

        // The autofill link shows only while the second field carries a non-empty suggestion.
        if (textFieldValue2.suggestion.isNotEmpty()) {
            // The click modifier comes before padding, so the 16dp and 12dp padding is part of the
            // tap area, not just the text.
            Box(
                modifier = Modifier
                    .noRippleClickable { onAutoFillClick() }
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                Text(
                    text = stringResource(id = R.string.sign_up_input_email_autofill),
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body1.copy(color = AppTheme.colors.gray900)
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
        }

        // Validity rule follows visibility: once the second field is shown, both fields must be
        // valid; before that, only the first. The label reads the sign-in string on the last step
        // and next otherwise.
        LabeledButton(
            enabled = if (isSecondVisible) textFieldValue1.isValid && textFieldValue2.isValid else textFieldValue1.isValid,
            text = if (isLastStep) stringResource(id = R.string.sign_in_text_full) else stringResource(id = R.string.next),
            onClick = { onConfirmClick() }
        )
    }

    // A new, non-empty error on the first field scrolls to the top so the message is in view.
    // Keyed on the message text, the same error repeated does not scroll again.
    LaunchedEffect(textFieldValue1.errorMessage) {
        // Scrolls to offset 0, the top of the column, where the first field sits.
        if (textFieldValue1.errorMessage.isNotEmpty()) scrollState.animateScrollTo(0)
    }
    // An error on the second field scrolls to the bottom, where that field and its message sit.
    LaunchedEffect(textFieldValue2.errorMessage) {
        // maxValue is the largest scroll offset, so this brings the end of the column into view.
        if (textFieldValue2.errorMessage.isNotEmpty()) scrollState.animateScrollTo(scrollState.maxValue)
    }
}

/**
 * Phone check in two stages, switched by isPhoneAuthVisible. Before, only the number field shows
 * and the button sends an SMS once the number is valid. After, the code field with its countdown
 * and a resend link fade in, and the button confirms only when both fields are valid.
 * remainingSeconds is only formatted here; the countdown itself is kept by the caller.
 */
@Composable
fun PhoneAuthScreen(
    phoneFieldValue: TextFieldState,
    phoneAuthFieldValue: TextFieldState,
    focusRequester1: FocusRequester,
    focusRequester2: FocusRequester,
    isPhoneAuthVisible: Boolean,
    remainingSeconds: Int,
    onValueChange: (Boolean, String) -> Unit,
    onAuthCodeRepeated: () -> Unit,
    onConfirmClick: () -> Unit,
    onFinish: () -> Unit,
    onBackPressed: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            title = stringResource(id = R.string.phone_auth_toolbar_title),
            iconRes = R.drawable.icn_close_24,
            onBack = onBackPressed,
            onNext = onFinish
        )

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .weight(1f)
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = stringResource(id = R.string.phone_auth_content_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title1.copy(
                    color = AppTheme.colors.gray900,
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.height(32.dp))

            // No imeAction or onDone is passed, so this field uses whatever TextFieldItem defaults
            // to; numberOnly is set for digit entry.
            TextFieldItem(
                title = phoneFieldValue.title,
                value = phoneFieldValue.inputValue,
                hint = phoneFieldValue.hint,
                suffix = "",
                errorMessage = phoneFieldValue.errorMessage,
                maxLength = phoneFieldValue.maxLength,
                focusRequester = focusRequester1,
                keyboardType = phoneFieldValue.keyboardType,
                numberOnly = true,
                isPassword = phoneFieldValue.isPassword,
                onValueChange = { onValueChange(true, it) }
            )

            Spacer(modifier = Modifier.height(32.dp))

            AnimatedVisibility(visible = isPhoneAuthVisible, enter = fadeIn(), exit = fadeOut()) {
                // Worked example: 125 remaining seconds gives 2 and 5, shown as "02:05".
                val minutes = remainingSeconds / 60
                // Minutes are not capped at 59, so 3725 seconds shows as "62:05"; %02d pads to at
                // least two digits and never cuts any off.
                val seconds = remainingSeconds % 60
                val timer = "%02d:%02d".format(minutes, seconds)
                // The timer turns red exactly at zero as an expired-code cue; any other value uses
                // gray.
                val timerColor = if (remainingSeconds == 0) AppTheme.colors.red else AppTheme.colors.gray500

                // Same field setup as the phone number, plus the countdown text and its color
                // computed above.
                TextFieldItem(
                    title = phoneAuthFieldValue.title,
                    value = phoneAuthFieldValue.inputValue,
                    hint = phoneAuthFieldValue.hint,
                    suffix = "",
                    errorMessage = phoneAuthFieldValue.errorMessage,
                    maxLength = phoneAuthFieldValue.maxLength,
                    focusRequester = focusRequester2,
                    keyboardType = phoneAuthFieldValue.keyboardType,
                    numberOnly = true,
                    isPassword = phoneAuthFieldValue.isPassword,
                    timerText = timer,
                    timerColor = timerColor,
                    onValueChange = { onValueChange(false, it) }
                )
            }

            Spacer(modifier = Modifier.height(4.dp))
        }

        // Shares isPhoneAuthVisible with the code field, so the resend link fades in and out
        // together with it.
        AnimatedVisibility(
            visible = isPhoneAuthVisible,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The click modifier wraps the 12dp padding, which widens the tap area around the
            // text.
            Box(
                modifier = Modifier
                    .clickableSwitch { onAuthCodeRepeated() }
                    .padding(12.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.phone_auth_send_sms_again),
                    modifier = Modifier.align(Alignment.Center),
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body1.copy(color = AppTheme.colors.gray900)
                )
            }
        }

        // The label and the rule switch on the same flag: before the code field appears, the
        // button sends the SMS and needs only a valid number; after, it confirms and needs both
        // fields valid.
        LabeledButton(
            enabled = if (isPhoneAuthVisible) phoneFieldValue.isValid && phoneAuthFieldValue.isValid else phoneFieldValue.isValid,
            text = if (isPhoneAuthVisible) stringResource(id = R.string.phone_auth_confirm) else stringResource(
                id = R.string.phone_auth_send_sms
            ),
            onClick = { onConfirmClick() }
        )
    }
}

/**
 * Single-field step with a skip link. Edits are always reported with true, since there is no
 * second field; the link calls onSkip, and next is enabled only while the field is valid.
 */
@Composable
fun SkipInputScreen(
    textFieldValue: TextFieldState,
    focusRequester: FocusRequester,
    onValueChange: (Boolean, String) -> Unit,
    onSkip: () -> Unit,
    onConfirmClick: () -> Unit,
    onFinish: () -> Unit,
    onBackPressed: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            title = stringResource(id = R.string.sign_up_text),
            iconRes = R.drawable.icn_close_24,
            onBack = onBackPressed,
            onNext = onFinish
        )

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .weight(1f)
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            // Unlike InputScreen, no imeAction or onDone is passed, so the keyboard action comes
            // from TextFieldItem's defaults.
            TextFieldItem(
                title = textFieldValue.title,
                value = textFieldValue.inputValue,
                hint = textFieldValue.hint,
                suffix = "",
                errorMessage = textFieldValue.errorMessage,
                maxLength = textFieldValue.maxLength,
                focusRequester = focusRequester,
                keyboardType = textFieldValue.keyboardType,
                isPassword = textFieldValue.isPassword,
                onValueChange = { onValueChange(true, it) }
            )
            Spacer(modifier = Modifier.height(4.dp))
        }

        // The click modifier comes before padding and alignment, so the whole padded box around
        // the text takes the tap.
        Box(
            modifier = Modifier
                .clickableSwitch { onSkip() }
                .padding(12.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            Text(
                text = "건너뛰기",
                textDecoration = TextDecoration.Underline,
                style = AppTheme.typography.body1.copy(color = AppTheme.colors.gray900)
            )
        }

        LabeledButton(
            enabled = textFieldValue.isValid,
            text = stringResource(id = R.string.next),
            onClick = { onConfirmClick() }
        )
    }
}

/**
 * Entry point of the flow. It collects the view model's state, renders the current step inside a
 * modal sheet and a surface, and forwards each step callback to the matching view model method.
 * onFinish and onMoveMain go straight to the caller and are not routed through the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignUpScreen(
    signUpVm: SignUpViewModel,
    onFinish: () -> Unit,
    onMoveMain: () -> Unit
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED; every new
    // uiState recomposes this method and can swap the step shown.
    val uiState by signUpVm.uiState.collectAsStateWithLifecycle()
    // The requesters are remembered once for the whole flow and reused by every step, so index 1
    // is always the first field and index 2 the second field of whichever step is shown.
    val focusRequester1 = remember { mutableStateOf(FocusRequester()) }
    val focusRequester2 = remember { mutableStateOf(FocusRequester()) }
    val focusManager = LocalFocusManager.current
    val snackbarHostState = remember { SnackbarHostState() }
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Needed because the sheet's onClose lambda is not suspending but sheetState.hide() is.
    val scope = rememberCoroutineScope()

    ModalSheet(
        sheetState = sheetState,
        sheetContent = {
            BottomSheetContent(onClose = {
                scope.launch {
                    // hide() suspends until the sheet animation ends, so the view model flag turns
                    // false only after the sheet has closed.
                    sheetState.hide()
                    signUpVm.hideBottomSheet()
                }
            })
        }
    ) {
        Surface(
            modifier = Modifier.clearFocusOnClear(focusManager),
            color = AppTheme.colors.background
        ) {
            // A Box so the snackbar host can overlay the step at the bottom center instead of
            // taking a place in the layout.
            Box(modifier = Modifier.fillMaxSize()) {
                // FINISH and any other step draw nothing here; only the snackbar host below stays
                // in the Box.
                when (uiState.step) {
                    // onDetailClick also passes the context taken from LocalContext at the top of
                    // this method.
                    SignUpStep.EULA -> AgreementScreen(
                        agreedService = uiState.agreedService,
                        agreedPrivacy = uiState.agreedPrivacy,
                        agreedLbs = uiState.agreedLbs,
                        checkedRequiredAge = uiState.checkedRequiredAge,
                        agreedPush = uiState.agreedPush,
                        agreedEmail = uiState.agreedEmail,
                        agreedSms = uiState.agreedSms,
                        onCheckChanged = { signUpVm.onCheckChanged(it) },
                        onDetailClick = { signUpVm.onDetailClick(context, it) },
                        onConfirmClick = { signUpVm.onConfirmClick() },
                        onFinish = onFinish,
                        onBackPressed = { signUpVm.onBackPressed() }
                    )

                    // Name and email step; the email field shows while uiState.email is true, and
                    // it is the only step that wires onAutoFillClick.
                    SignUpStep.INPUT_INFO -> InputScreen(
                        textFieldValue1 = uiState.nameField,
                        textFieldValue2 = uiState.emailField,
                        focusRequester1 = focusRequester1.value,
                        focusRequester2 = focusRequester2.value,
                        isSecondVisible = uiState.email,
                        onValueChanged = { isFirst, value -> signUpVm.onValueChanged(isFirst, value) },
                        onAutoFillClick = { signUpVm.onAutoFillClick() },
                        onConfirmClick = { signUpVm.onConfirmClick() },
                        onFinish = onFinish,
                        onBackPressed = { signUpVm.onBackPressed() }
                    )

                    // Password step; isLastStep switches the button to the sign-in label.
                    // onAutoFillClick keeps its empty default, and the link stays hidden unless
                    // the confirm field carries a suggestion.
                    SignUpStep.INPUT_PASSWORD -> InputScreen(
                        textFieldValue1 = uiState.passwordField,
                        textFieldValue2 = uiState.passwordConfirmField,
                        focusRequester1 = focusRequester1.value,
                        focusRequester2 = focusRequester2.value,
                        isSecondVisible = uiState.password,
                        isLastStep = true,
                        onValueChanged = { isFirst, value -> signUpVm.onValueChanged(isFirst, value) },
                        onConfirmClick = { signUpVm.onConfirmClick() },
                        onFinish = onFinish,
                        onBackPressed = { signUpVm.onBackPressed() }
                    )

                    // Phone step; the auth-code field and resend link are shown by uiState.phone,
                    // and remainingSeconds feeds the countdown text.
                    SignUpStep.PHONE_AUTH -> PhoneAuthScreen(
                        phoneFieldValue = uiState.phoneField,
                        phoneAuthFieldValue = uiState.phoneAuthField,
                        focusRequester1 = focusRequester1.value,
                        focusRequester2 = focusRequester2.value,
                        isPhoneAuthVisible = uiState.phone,
                        remainingSeconds = uiState.remainingSeconds,
                        onValueChange = { isFirst, value -> signUpVm.onValueChanged(isFirst, value) },
                        onAuthCodeRepeated = { signUpVm.onAuthCodeRepeated() },
                        onConfirmClick = { signUpVm.onConfirmClick() },
                        onFinish = onFinish,
                        onBackPressed = { signUpVm.onBackPressed() }
                    )

                    // The welcome step ignores the view model and hands its confirm straight to
                    // onMoveMain.
                    SignUpStep.COMPLETE -> WelcomeScreen(onConfirmClick = onMoveMain)

                    else -> Unit
                }

                // Drawn after the step, so it sits above the step content in the Box.
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        }
    }

    // Moves focus to the first field of each input step after a 250 ms delay, so the new screen is
    // composed and its FocusRequester attached before requestFocus runs. EULA, COMPLETE and FINISH
    // have no text field bound to focusRequester1, so they are excluded. Keyed on step, it runs
    // once per step change, not on every recomposition.
    LaunchedEffect(uiState.step) {
        val step = uiState.step
        if (step != SignUpStep.COMPLETE && step != SignUpStep.FINISH && step != SignUpStep.EULA) {
            delay(250)
            // On INPUT_INFO this targets the name field, on INPUT_PASSWORD the password field, and
            // on PHONE_AUTH the phone number field.
            focusRequester1.value.requestFocus()
        }
    }

    // When the email field appears on INPUT_INFO, focus moves to it after the same 250 ms delay,
    // which covers the fade-in before the field can take focus. The step check keeps a stale email
    // flag from stealing focus on another step.
    LaunchedEffect(uiState.email) {
        if (uiState.step == SignUpStep.INPUT_INFO && uiState.email) {
            delay(250)
            // Keyed on the flag alone, so it fires when email turns true. If the flag is already
            // true when INPUT_INFO appears, the key is unchanged, the effect does not rerun, and
            // only the step effect above moves focus.
            focusRequester2.value.requestFocus()
        }
    }
    // Same pattern for the password-confirm field on INPUT_PASSWORD: focus moves only while that
    // step is shown and its second field is visible.
    LaunchedEffect(uiState.password) {
        if (uiState.step == SignUpStep.INPUT_PASSWORD && uiState.password) {
            delay(250)
            // Like the email effect, this runs again only when the password flag itself changes,
            // not when the step changes.
            focusRequester2.value.requestFocus()
        }
    }
    // Same pattern for the auth-code field on PHONE_AUTH, once the code field becomes visible
    // after the SMS request.
    LaunchedEffect(uiState.phone) {
        if (uiState.step == SignUpStep.PHONE_AUTH && uiState.phone) {
            delay(250)
            // Targets the auth-code field, which is bound to focusRequester2 inside
            // PhoneAuthScreen's AnimatedVisibility.
            focusRequester2.value.requestFocus()
        }
    }

    // The view model flag drives the sheet: true shows it, false hides it. show and hide suspend,
    // so they run inside the effect's coroutine.
    LaunchedEffect(uiState.isBottomSheetVisible) {
        if (uiState.isBottomSheetVisible) sheetState.show() else sheetState.hide()
    }
    // When the user dismisses the sheet by swipe or scrim, the sheet is hidden while the view
    // model still says visible; this syncs the flag back. Without it, the next true value would be
    // unchanged and the effect above would not run again.
    LaunchedEffect(sheetState.isVisible) {
        if (!sheetState.isVisible && uiState.isBottomSheetVisible) signUpVm.hideBottomSheet()
    }
}
