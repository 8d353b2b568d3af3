/*
 * Renders each sign-up step from one UiState snapshot and sends every user action back to
 * SignUpViewModel. SignUpPageContent wraps a SignUpPage in a lambda keyed by step, and Content
 * picks the layout for that step. Most steps go through Page, which adds the header bar, a
 * scrolling body and a bottom Next button whose enabled state each step computes from its field
 * flags. Field adapts a TextFieldState to LabeledTextField, and Agreement draws one terms row.
 * COMPLETE and FINISH skip Page: the first shows the welcome text with a confirm button wired to
 * onNext, and the second closes the hosting activity.
 */
package com.velmevia.mobile.intro.signup

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Row
import app.theme.AppTheme
import app.zoom.LabeledTextField
import app.zoom.TextActionButton
import app.zoom.TextFieldState
import app.zoom.headerBar
import app.zoom.noRippleClickable
import com.velmevia.mobile.R
import com.velmevia.mobile.eula.EulaDetailActivity
import com.velmevia.mobile.intro.login.LoginActivity
import policy.TermType
import signup.main.AgreementType
import signup.main.SignUpStep

/**
 * Draws one sign-up step (the content of SignUpContent's slide animation): name and email,
 * password and confirmation, terms, phone verification, invite code and welcome. FINISH closes the
 * screen. A function that hands back the composable lambda, as a class can't implement a
 * composable function type.
 */
fun SignUpPageContent(
    onBack: () -> Unit,
    uiState: SignUpViewModel.UiState,
    mode: Int,
    onNext: () -> Unit,
    focusRequester: MutableState<FocusRequester>,
    scrollState: MutableState<FocusRequester>,
    viewModel: SignUpViewModel,
    context: Context,
): @Composable (SignUpStep) -> Unit {
    // A new SignUpPage is built on every call, so the returned lambda renders only the uiState
    // passed in here; a newer state needs a new call.
    val page = SignUpPage(onBack, uiState, mode, onNext, focusRequester, scrollState, viewModel, context)
    return { step -> page.Content(step) }
}

class SignUpPage(
    private val onBack: () -> Unit,
    private val uiState: SignUpViewModel.UiState,
    private val mode: Int,
    private val onNext: () -> Unit,
    private val focusRequester: MutableState<FocusRequester>,
    private val scrollState: MutableState<FocusRequester>,
    private val viewModel: SignUpViewModel,
    private val context: Context,
) {

    @Composable
    fun Content(step: SignUpStep) {
        // Most steps reveal a second field only after the first is accepted. The Next button then
        // follows that second field's showCheck instead of the first's.
        when (step) {
            SignUpStep.INPUT_INFO -> Page(R.string.sign_up_with_email, nextEnabled = if (uiState.verifiedName) uiState.emailFieldValue.showCheck else uiState.nameFieldValue.showCheck) {
                // The Boolean tells onFieldChanged which of the step's two fields changed: true
                // for the first, false for the second. The first field takes focusRequester, the
                // second the FocusRequester held in scrollState.
                Field(uiState.nameFieldValue, focusRequester.value) { viewModel.onFieldChanged(it, true) }
                if (uiState.verifiedName) {
                    Field(uiState.emailFieldValue, scrollState.value) { viewModel.onFieldChanged(it, false) }
                    if (uiState.duplicatedEmail) {
                        // A taken address can go straight to login with the email filled in.
                        Text(
                            text = stringResource(R.string.sign_in_text_full),
                            modifier = Modifier.padding(vertical = 12.dp).noRippleClickable {
                                (context as? Activity)?.let { activity ->
                                    LoginActivity.newIntent(activity, false, uiState.emailFieldValue.inputValue, null)
                                        ?.let { intent -> activity.startActivity(intent) }
                                }
                            },
                            color = AppTheme.colors.primary
                        )
                    }
                }
            }

            SignUpStep.INPUT_PASSWORD -> Page(R.string.sign_up_with_email, nextEnabled = if (uiState.verifiedPassword) uiState.passwordConfirmFieldValue.showCheck else uiState.passwordFieldValue.showCheck) {
                Field(uiState.passwordFieldValue, focusRequester.value) { viewModel.onFieldChanged(it, true) }
                if (uiState.verifiedPassword) {
                    Field(uiState.passwordConfirmFieldValue, scrollState.value) { viewModel.onFieldChanged(it, false) }
                }
            }

            // Next needs the age check and the three required terms; the marketing flags are
            // optional and do not affect it.
            SignUpStep.EULA -> Page(R.string.app_eula_title, nextEnabled = uiState.agreedService && uiState.agreedPrivacy && uiState.agreedLbs && uiState.checkedRequiredAge) {
                // This row shows checked only when all seven flags are true; what a tap sets is
                // decided by toggleAgreement for ALL.
                Agreement("전체 동의", uiState.agreedService && uiState.agreedPrivacy && uiState.agreedLbs && uiState.checkedRequiredAge && uiState.agreedPush && uiState.agreedEmail && uiState.agreedSms, AgreementType.ALL, null)
                Agreement("[필수] 만 14세 이상입니다", uiState.checkedRequiredAge, AgreementType.NOT_UNDER_14_AGE, null)
                Agreement("[필수] 서비스 이용약관 동의", uiState.agreedService, AgreementType.USE_ACKNOWLEDGEMENT, TermType.Service)
                Agreement("[필수] 개인정보 수집 및 이용 동의", uiState.agreedPrivacy, AgreementType.PRIVACY_POLICY, TermType.Privacy)
                Agreement("[필수] 위치정보 이용약관 동의", uiState.agreedLbs, AgreementType.LOCATION_BASED, TermType.LBS)
                // Shown checked only when push, email and SMS are all on; for example, push and
                // email on with SMS off leaves it unchecked.
                Agreement("[선택] 마케팅 정보 수신 동의", uiState.agreedPush && uiState.agreedEmail && uiState.agreedSms, AgreementType.AGREE_MARKETING_ALL, TermType.Marketing)
                Agreement("앱 푸시", uiState.agreedPush, AgreementType.MARKETING_APP_PUSH, null)
                Agreement("이메일", uiState.agreedEmail, AgreementType.MARKETING_EMAIL, null)
                Agreement("문자 메시지", uiState.agreedSms, AgreementType.MARKETING_SMS, null)
            }

            // Until a code is requested, only the phone number must pass its check; afterwards
            // both the number and the code must pass.
            SignUpStep.PHONE_AUTH -> Page(R.string.phone_auth_toolbar_title, nextEnabled = if (uiState.requestedAuthCode) uiState.phoneFieldValue.showCheck && uiState.phoneAuthFieldValue.showCheck else uiState.phoneFieldValue.showCheck) {
                Field(uiState.phoneFieldValue, focusRequester.value) { viewModel.onFieldChanged(it, true) }
                if (uiState.requestedAuthCode) {
                    val remaining = uiState.countDownTimer
                    // countDownTimer is split into minutes and seconds, each padded to two digits:
                    // 125 becomes 02:05, and 9 becomes 00:09.
                    Field(uiState.phoneAuthFieldValue, scrollState.value, "%02d:%02d".format(remaining / 60, remaining % 60)) { viewModel.onFieldChanged(it, false) }
                    Text(
                        text = stringResource(R.string.phone_auth_send_sms_again),
                        modifier = Modifier.padding(vertical = 12.dp).noRippleClickable { viewModel.onAuthCodeRepeated() },
                        color = AppTheme.colors.textPrimary
                    )
                }
            }

            // An empty invite code also enables Next, so the field is optional; a non-empty one
            // must pass its check.
            SignUpStep.REFERRAL -> Page(R.string.sign_up_with_email, nextEnabled = uiState.referralFieldValue.inputValue.isEmpty() || uiState.referralFieldValue.showCheck) {
                // The referral step has only one field, yet it reports to onFieldChanged as the
                // second field (false).
                Field(uiState.referralFieldValue, focusRequester.value) { viewModel.onFieldChanged(it, false) }
                // Skipping sends the sign-up without an invite code.
                Text(
                    text = "건너뛰기",
                    modifier = Modifier.padding(vertical = 12.dp).noRippleClickable { viewModel.requestSignUp(true) },
                    color = AppTheme.colors.textSecondary
                )
            }

            // Not wrapped in Page, so this step has no header bar, no back arrow and no Next
            // button calling viewModel.onNext. Confirm calls onNext, which the activity maps to
            // navigateToMain.
            SignUpStep.COMPLETE -> Column(modifier = Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.weight(1f))
                Text(text = "환영합니다!\n다양한 주차장을 할인 가격에 이용해 보세요.", color = AppTheme.colors.textPrimary)
                Spacer(modifier = Modifier.weight(1f))
                TextActionButton(enabled = true, text = stringResource(R.string.confirm), onClick = onNext)
            }

            // LaunchedEffect keyed on Unit runs once while this step stays composed; if context is
            // not an Activity, nothing happens.
            SignUpStep.FINISH -> LaunchedEffect(Unit) { (context as? Activity)?.finish() }
        }
    }

    /**
     * The body column takes the remaining height and scrolls, so the Next button stays pinned at
     * the bottom however long the step is.
     */
    @Composable
    private fun Page(titleRes: Int, nextEnabled: Boolean, content: @Composable () -> Unit) {
        Column(modifier = Modifier.fillMaxSize()) {
            headerBar(title = stringResource(titleRes), onIconClick = onBack)
            Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
                Spacer(modifier = Modifier.height(24.dp))
                content()
            }
            // Next passes false only on the referral step, read from uiState.currentStep rather
            // than the step being drawn; every other step passes true.
            TextActionButton(enabled = nextEnabled, onClick = { viewModel.onNext(uiState.currentStep != SignUpStep.REFERRAL) })
        }
    }

    /**
     * Copies each display property of the TextFieldState into LabeledTextField, with showCheck
     * feeding its changed flag. extraText is set only on the auth code field, for the countdown.
     */
    @Composable
    private fun Field(state: TextFieldState, focus: FocusRequester, extraText: String? = null, onValueChange: (String) -> Unit) {
        LabeledTextField(
            title = state.title,
            value = state.inputValue,
            hint = state.hint,
            label = state.guideText,
            supportingText = state.errorMessage,
            maxLength = state.maxLength,
            changed = state.showCheck,
            focusRequester = focus,
            keyboardType = state.keyboardType,
            extraText = extraText,
            onValueChange = onValueChange
        )
        // Every field is followed by the same 24 dp gap.
        Spacer(modifier = Modifier.height(24.dp))
    }

    /**
     * Both the row and the checkbox call toggleAgreement with the same type. The checkbox ignores
     * the new value it is given, so the view model's state alone decides the tick.
     */
    @Composable
    private fun Agreement(text: String, checked: Boolean, type: AgreementType, term: TermType?) {
        // The whole row, its label too, ticks the box.
        Row(modifier = Modifier.fillMaxWidth().noRippleClickable { viewModel.toggleAgreement(type) }, verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = checked, onCheckedChange = { viewModel.toggleAgreement(type) })
            Text(text = text, modifier = Modifier.weight(1f), color = AppTheme.colors.textPrimary)
            if (term != null) {
                // The term's full text opens on the terms screen.
                Text(
                    text = "보기",
                    modifier = Modifier.padding(8.dp).noRippleClickable {
                        // The term type goes to EulaDetailActivity under EXTRA_INIT_TYPE. Rows
                        // with no term, such as the age check and the single marketing channels,
                        // have no view link.
                        context.startActivity(Intent(context, EulaDetailActivity::class.java).putExtra("EXTRA_INIT_TYPE", term))
                    },
                    color = AppTheme.colors.textSecondary
                )
            }
        }
    }
}
