package com.velmevia.mobile.intro.signup

import android.content.Intent
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import account.modifyphone.AccountRepository
import app.analytics.ArgCount
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.main.MainActivity
import logging.AppLog
import login.SignUpProvider
import referral.ReferralManager
import signup.main.AgreementType
import signup.main.PhoneSignUpRequest
import signup.main.SignUpRepository
import signup.main.SignUpRequest
import signup.main.SignUpStep
import signup.main.SocialParams
import app.zoom.TextFieldState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

class SignUpViewModel(
    socialInfo: SocialInfo,
    private val repository: SignUpRepository
) : ViewModel() {

    data class SocialInfo(val provider: String, val accessToken: String)

    data class UiState(
        val initStep: SignUpStep,
        val currentStep: SignUpStep,
        val lastStep: SignUpStep,
        val nameFieldValue: TextFieldState,
        val emailFieldValue: TextFieldState,
        val passwordFieldValue: TextFieldState,
        val passwordConfirmFieldValue: TextFieldState,
        val phoneFieldValue: TextFieldState,
        val phoneAuthFieldValue: TextFieldState,
        val referralFieldValue: TextFieldState,
        val agreedService: Boolean,
        val agreedPrivacy: Boolean,
        val agreedLbs: Boolean,
        val checkedRequiredAge: Boolean,
        val agreedPush: Boolean,
        val agreedEmail: Boolean,
        val agreedSms: Boolean,
        val showMarketingPopup: Boolean,
        val shownMarketingPopup: Boolean,
        val verifiedName: Boolean,
        val duplicatedEmail: Boolean,
        val verifiedPassword: Boolean,
        val requestedAuthCode: Boolean,
        val countDownTimer: Int,
        val showToast: Boolean,
        val toastMessage: String,
        val errorTitle: String,
        val errorMessage: String,
    )

    private val accountRepository = AccountRepository()
    private val referralManager = ReferralManager()
    lateinit var scope: CoroutineScope
    private val certificationId = MutableStateFlow(0L)
    private val signUpComplete = MutableStateFlow(false)
    private val welcomeCouponExist = MutableStateFlow(false)
    private val socialInfo = MutableStateFlow(socialInfo)

    /**
     * A sign-up with both a social provider and an access token skips the name, email and password
     * steps and starts at the terms step; all three step markers start equal.
     */
    private val _uiState = MutableStateFlow<UiState>(run {
        val initStep = if (socialInfo.provider.isNotEmpty()
            && socialInfo.accessToken.isNotEmpty()
        ) {
            SignUpStep.EULA
        } else {
            SignUpStep.INPUT_INFO
        }

        UiState(
            initStep = initStep,
            currentStep = initStep,
            lastStep = initStep,
            nameFieldValue = TextFieldState(
                inputHint = "이름을 입력해 주세요.",
                guideMessage = "최소 2자 이상 최대 10자 이하",
                keyboardType = KeyboardType.Text,
                maxLength = 10,
            ),
            emailFieldValue = TextFieldState(
                inputHint = "이메일을 입력해 주세요.",
                guideMessage = "user@example.com",
                keyboardType = KeyboardType.Email,
                maxLength = 50,
            ),
            passwordFieldValue = TextFieldState(
                inputHint = "비밀번호를 입력해 주세요.",
                guideMessage = "8자리 이상, 영문 대/소문자 + 숫자 + 특수문자 3종류 이상 조합",
                keyboardType = KeyboardType.Password,
                maxLength = 40,
            ),
            passwordConfirmFieldValue = TextFieldState(
                inputHint = "한 번 더 입력해 주세요.",
                guideMessage = "비밀번호를 재입력해 주세요.",
                keyboardType = KeyboardType.Password,
                maxLength = 40,
            ),
            phoneFieldValue = TextFieldState(
                inputHint = "휴대폰 번호",
                guideMessage = "숫자만 입력해 주세요.",
                keyboardType = KeyboardType.Phone,
                maxLength = 15,
            ),
            phoneAuthFieldValue = TextFieldState(
                inputHint = "인증 번호",
                guideMessage = "0000",
                keyboardType = KeyboardType.Decimal,
                maxLength = 10,
            ),
            referralFieldValue = TextFieldState(
                inputHint = "추천인 코드를 입력해 주세요.",
                guideMessage = "추천인 코드를 입력해 주세요.",
                keyboardType = KeyboardType.Text,
                maxLength = 8,
            ),
            agreedService = false,
            agreedPrivacy = false,
            agreedLbs = false,
            checkedRequiredAge = false,
            agreedPush = false,
            agreedEmail = false,
            agreedSms = false,
            showMarketingPopup = false,
            shownMarketingPopup = false,
            verifiedName = false,
            duplicatedEmail = false,
            verifiedPassword = false,
            requestedAuthCode = false,
            countDownTimer = 0,
            showToast = false,
            toastMessage = "",
            errorTitle = "",
            errorMessage = "",
        )
    })
    val uiState = _uiState

    init {
        // The first screen is logged as a new step, so its funnel event is sent once on creation.
        sendEvent(_uiState.value.initStep, socialInfo, true)
    }

    /**
     * shownMarketingPopup records that the popup has already been seen once it is dismissed.
     */
    fun dismissMarketingPopup() {
        _uiState.update { prev ->
            prev.copy(showMarketingPopup = false, shownMarketingPopup = true)
        }
    }

    /**
     * Extras and the action from the incoming intent are copied onto the MainActivity intent so
     * they are passed on after sign-up.
     */
    fun navigateToMain(intent: Intent?, activity: SignUpActivity) {
        val moveIntent = Intent(activity, MainActivity::class.java).apply {
            // CLEAR_TOP removes the activities above an existing MainActivity instead of stacking
            // another copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("welcomeCouponExist", welcomeCouponExist.value)
            if (intent != null) {
                intent.action?.let { action = it }
                intent.extras?.also {
                    putExtras(it)
                }
            }
        }
        // Both branches start MainActivity on the main thread with no transition and finish the
        // sign-up screen.
        if (signUpComplete.value) {
            activity.lifecycleScope.launch {
                activity.startActivity(moveIntent)
                activity.overridePendingTransition(0, 0)
                activity.finish()
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    activity.startActivity(moveIntent)
                    activity.overridePendingTransition(0, 0)
                    activity.finish()
                }
            }
        }
    }

    fun onNext(isNext: Boolean) {
        when (_uiState.value.currentStep) {
            SignUpStep.INPUT_INFO -> {
                // The first press only marks the name as verified so the email input can be shown;
                // later presses check the email with the repository.
                if (_uiState.value.verifiedName) {
                    CoroutineScope(Dispatchers.IO).launch {
                        repository.checkEmail(_uiState.value.emailFieldValue.inputValue)
                    }
                } else {
                    _uiState.update { prev ->
                        prev.copy(verifiedName = true)
                    }
                }
            }
            SignUpStep.INPUT_PASSWORD -> {
                // The password step works the same way: the first press reveals the confirmation
                // field, and the second press moves on.
                if (_uiState.value.verifiedPassword) {
                    moveStep(true)
                } else {
                    _uiState.update { prev ->
                        prev.copy(verifiedPassword = true)
                    }
                }
            }
            SignUpStep.INPUT_PHONE -> {
                // A certification id exists only after an auth code was requested
                if (certificationId.value != 0L) {
                    CoroutineScope(Dispatchers.IO).launch {
                        repository.confirmAuthCode(
                            certificationId.value,
                            _uiState.value.phoneAuthFieldValue.inputValue
                        )
                    }
                } else {
                    CoroutineScope(Dispatchers.IO).launch {
                        repository.requestAuthCode(_uiState.value.phoneFieldValue.inputValue)
                    }
                }
            }
            // On the referral step, isNext is passed as isComplete, so a completing call sends no
            // referral code.
            SignUpStep.INPUT_REFERRAL -> requestSignUp(isNext)
            else -> moveStep(true)
        }
    }

    fun toggleAgreement(type: AgreementType) {
        _uiState.update { prev ->
            when (type) {
                AgreementType.ALL -> {
                    // ALL clears every box only when all seven are already set; if any one is off,
                    // it sets all seven.
                    if (prev.agreedService && prev.agreedPrivacy && prev.agreedLbs && prev.checkedRequiredAge &&
                        prev.agreedPush && prev.agreedEmail && prev.agreedSms
                    ) {
                        prev.copy(
                            agreedService = false,
                            agreedPrivacy = false,
                            agreedLbs = false,
                            checkedRequiredAge = false,
                            agreedPush = false,
                            agreedEmail = false,
                            agreedSms = false,
                        )
                    } else {
                        prev.copy(
                            agreedService = true,
                            agreedPrivacy = true,
                            agreedLbs = true,
                            checkedRequiredAge = true,
                            agreedPush = true,
                            agreedEmail = true,
                            agreedSms = true,
                        )
                    }
                }
                AgreementType.USE_ACKNOWLEDGEMENT -> {
                    prev.copy(
                        agreedService = !prev.agreedService
                    )
                }
                AgreementType.PRIVACY_POLICY -> {
                    prev.copy(
                        agreedPrivacy = !prev.agreedPrivacy
                    )
                }
                AgreementType.LOCATION_BASED -> {
                    prev.copy(
                        agreedLbs = !prev.agreedLbs
                    )
                }
                AgreementType.NOT_UNDER_14_AGE -> {
                    prev.copy(
                        checkedRequiredAge = !prev.checkedRequiredAge
                    )
                }
                AgreementType.AGREE_MARKETING_ALL -> {
                    // The marketing group toggles the same way, but only over push, email and SMS.
                    if (prev.agreedPush &&
                        prev.agreedEmail &&
                        prev.agreedSms
                    ) {
                        prev.copy(
                            agreedPush = false,
                            agreedEmail = false,
                            agreedSms = false,
                        )
                    } else {
                        prev.copy(
                            agreedPush = true,
                            agreedEmail = true,
                            agreedSms = true,
                        )
                    }
                }
                AgreementType.MARKETING_APP_PUSH -> {
                    prev.copy(
                        agreedPush = !prev.agreedPush
                    )
                }
                AgreementType.MARKETING_EMAIL -> {
                    prev.copy(
                        agreedEmail = !prev.agreedEmail
                    )
                }
                AgreementType.MARKETING_SMS -> {
                    prev.copy(
                        agreedSms = !prev.agreedSms
                    )
                }
            }
        }
    }

    fun onFieldChanged(value: String, isNext: Boolean) {
        when (_uiState.value.currentStep) {
            SignUpStep.INPUT_INFO -> {
                // isNext tells the name field apart from the email field, because both are on the
                // INPUT_INFO step.
                if (isNext) {
                    val length = value.length
                    // The check is 2..10 characters inclusive, which matches the name field's
                    // maxLength of 10; for example a 1-character name fails and a 10-character
                    // name passes.
                    val isValid = 2 <= length && length < 11
                    val message = if (isValid) {
                        ""
                    } else "최소 2자 이상 입력해 주세요."

                    _uiState.update { prev ->
                        prev.copy(
                            nameFieldValue = prev.nameFieldValue.copy(
                                inputValue = value,
                                showCheck = value.isNotEmpty() && message.isEmpty(),
                                errorMessage = message
                            )
                        )
                    }
                } else {
                    val emailPattern = Pattern.compile(
                        "^[a-zA-Z0-9!#\$%&'*_+/=?`{|}~^-]+" +
                                "(?:\\.[a-zA-Z0-9!#\$%&'*_+/=?`{|}~^-]+)*" +
                                "@" +
                                "(?:[a-zA-Z0-9-]+\\.)+" +
                                "[a-zA-Z]{2,6}$"
                    )
                    val message = if (emailPattern.matcher(value).matches()) {
                        ""
                    } else {
                        "올바른 이메일 형식을 입력해 주세요."
                    }

                    _uiState.update { prev ->
                        // Suggest the rest of a known domain that starts with what was typed after '@'
                        val inputValue = value.split("@")
                        val domain = if (inputValue.size == 2) {
                            inputValue.lastOrNull()?.takeIf { it.isNotEmpty() }
                        } else null
                        val suggestion = domain?.let { typed ->
                            EmailDomain.values().map { it.domain }
                                .firstOrNull { it.startsWith(typed) }
                                ?.substring(typed.length)
                        } ?: ""
                        prev.copy(
                            emailFieldValue = prev.emailFieldValue.copy(
                                inputValue = value,
                                suggestion = suggestion,
                                showCheck = value.isNotEmpty() && message.isEmpty(),
                                errorMessage = message
                            ),
                            duplicatedEmail = false
                        )
                    }
                }
            }
            SignUpStep.INPUT_PASSWORD -> {
                if (isNext) {
                    // The checks run in order and only the first failing one gives the message, so
                    // a password with a disallowed character reports that before its length is
                    // checked.
                    val message = when {
                        value.isEmpty() -> "비밀번호를 입력해 주세요."

                        // This finds any character outside letters, digits and the listed
                        // specials; Hangul gets its own message, and other characters get the list
                        // of allowed specials.
                        Pattern.compile("(?=.*[^A-Za-z0-9!@#\$%^&*()_+=])")
                            .matcher(value).find() -> {
                            if (Pattern.compile("[ㄱ-ㅣ가-힣]").matcher(value).find()) {
                                "한글을 제외한 영문 대/소문자, 숫자, 특수문자만 입력해 주세요."
                            } else {
                                "특수문자는 !@#${'$'}%^&*()_+= 만 사용 가능합니다."
                            }
                        }

                        value.length < 8 -> {
                            "8자리 이상 입력해 주세요."
                        }

                        // At least three of the four classes (digit, upper, lower, special) are
                        // required, and only listed characters may be used, with a length of at
                        // least 8.
                        !Pattern.compile(
                            "^(?:" +
                                    "(?=.*\\d)(?=.*[A-Z])(?=.*[a-z])" +
                                    "|(?=.*\\d)(?=.*[^A-Za-z0-9])(?=.*[a-z])" +
                                    "|(?=.*[^A-Za-z0-9])(?=.*[A-Z])(?=.*[a-z])" +
                                    "|(?=.*\\d)(?=.*[A-Z])(?=.*[^A-Za-z0-9])" +
                                    ")[A-Za-z\\d!@#${'$'}%^&*()_+=]{8,}\$"
                        ).matcher(value).matches() -> {
                            "영문 대/소문자, 숫자, 특수문자를 포함해 8자리 이상 입력해 주세요."
                        }

                        else -> ""
                    }

                    _uiState.update { prev ->
                        prev.copy(
                            passwordFieldValue = prev.passwordFieldValue.copy(
                                inputValue = value,
                                showCheck = value.isNotEmpty() && message.isEmpty(),
                                errorMessage = message
                            )
                        )
                    }
                } else {
                    // The confirmation is compared with the password value stored in state, so it
                    // is checked only against the latest password input.
                    _uiState.update { prev ->
                        val message = if (prev.passwordFieldValue.inputValue == value) {
                            ""
                        } else {
                            "비밀번호가 일치하지 않습니다. 다시 입력해 주세요."
                        }

                        prev.copy(
                            passwordConfirmFieldValue = prev.passwordConfirmFieldValue.copy(
                                inputValue = value,
                                showCheck = value.isNotEmpty() && message.isEmpty(),
                                errorMessage = message
                            )
                        )
                    }
                }
            }
            SignUpStep.INPUT_PHONE -> {
                _uiState.update { prev ->
                    val inputValue = value.replace("\\D".toRegex(), "")
                    if (isNext) {
                        // A phone number is accepted once it has 10 or more digits; non-digits
                        // were stripped above, so "010-1234-5678" becomes "01012345678", which
                        // passes.
                        val isCheckEnabled = Regex("\\d{10,}").matches(inputValue)
                        prev.copy(
                            phoneFieldValue = prev.phoneFieldValue.copy(
                                inputValue = inputValue,
                                showCheck = isCheckEnabled
                            )
                        )
                    } else {
                        // An auth code needs at least 4 digits before the check is shown.
                        val isCheckEnabled = Regex("\\d{4,}").matches(inputValue)
                        prev.copy(
                            phoneAuthFieldValue = prev.phoneAuthFieldValue.copy(
                                inputValue = inputValue,
                                showCheck = isCheckEnabled
                            )
                        )
                    }
                }
            }
            SignUpStep.INPUT_REFERRAL -> {
                // An empty referral code clears the error, since the code is optional.
                if (value.isEmpty()) {
                    _uiState.update { prev ->
                        prev.copy(
                            referralFieldValue = prev.referralFieldValue.copy(
                                inputValue = value.toUpperCase(Locale.current),
                                showCheck = false,
                                errorMessage = ""
                            )
                        )
                    }
                } else {
                    // Only exactly 8 letters or digits are sent to the server, matching the
                    // field's maxLength of 8; any other input shows an error without a request.
                    val isValid = Regex("[a-zA-Z0-9]{8}").matches(value)
                    if (isValid) {
                        CoroutineScope(Dispatchers.IO).launch {
                            repository.checkReferralCode(value)
                        }
                    } else {
                        val message = "유효하지 않은 코드입니다. 코드를 확인해 주세요."
                        _uiState.update { prev ->
                            prev.copy(
                                referralFieldValue = prev.referralFieldValue.copy(
                                    inputValue = value.toUpperCase(Locale.current),
                                    showCheck = false,
                                    errorMessage = message
                                )
                            )
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    fun requestSignUp(isComplete: Boolean) {
        // This flag is read by navigateToMain to choose how the activity switch is launched.
        signUpComplete.value = isComplete
        CoroutineScope(Dispatchers.IO).launch {
            // A referral code is sent only when this is not a completing call, the repository
            // reports referral as active, and a referral code is already saved; an empty field is
            // sent as null rather than an empty string.
            val referralCode = if (!isComplete
                && repository.getReferralActivated()
            ) {
                val savedReferralCode = repository.getReferralCode()
                if (savedReferralCode.isNotEmpty()) {
                    val inputValue = _uiState.value.referralFieldValue.inputValue
                    inputValue.ifEmpty {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            // The request type follows the same rule as the initial step: both provider and token
            // must be non-empty for a social request, otherwise the name, email and password
            // fields are sent.
            val request: SignUpRequest = if (socialInfo.value.provider.isNotEmpty()
                && socialInfo.value.accessToken.isNotEmpty()
            ) {
                SocialParams(
                    provider = socialInfo.value.provider,
                    socialToken = socialInfo.value.accessToken,
                    phoneNumber = _uiState.value.phoneFieldValue.inputValue,
                    certificationId = certificationId.value,
                    agreePush = _uiState.value.agreedPush,
                    agreeEmail = _uiState.value.agreedEmail,
                    agreeSms = _uiState.value.agreedSms,
                    referralCode = referralCode
                )
            } else {
                PhoneSignUpRequest(
                    name = _uiState.value.nameFieldValue.inputValue,
                    email = _uiState.value.emailFieldValue.inputValue,
                    password = _uiState.value.passwordFieldValue.inputValue,
                    phoneNumber = _uiState.value.phoneFieldValue.inputValue,
                    certificationId = certificationId.value,
                    agreePush = _uiState.value.agreedPush,
                    agreeEmail = _uiState.value.agreedEmail,
                    agreeSms = _uiState.value.agreedSms,
                    referralCode = referralCode
                )
            }
            repository.signUp(request)
                .collect { result ->
                    when (result) {
                        is Result.Success<*> -> {
                            (result.data as? Boolean)?.also {
                                // This is stored before the step changes so that navigateToMain
                                // later passes the right flag to MainActivity.
                                welcomeCouponExist.value = it
                                _uiState.update { prev ->
                                    sendEvent(SignUpStep.COMPLETE, socialInfo.value, true)
                                    prev.copy(
                                        currentStep = SignUpStep.COMPLETE,
                                        errorMessage = ""
                                    )
                                }
                            }
                        }
                        is Result.Failure -> {
                            _uiState.update { prev ->
                                prev.copy(
                                    errorMessage = result.message
                                )
                            }
                        }
                    }
                }
        }
    }

    fun moveStep(isNext: Boolean) {
        _uiState.update { prev ->
            val prevStep = prev.currentStep
            // Moving forward takes the step whose index is one greater; past the last indexed step
            // it falls back to COMPLETE.
            val currentStep = if (isNext) {
                SignUpStep.values().firstOrNull { step ->
                    (step.index == prevStep.index + 1)
                } ?: SignUpStep.COMPLETE
            } else {
                val initStep = prev.initStep
                // Moving back never goes below initStep, so a social sign-up that started at EULA
                // cannot return to the name or password steps; at the first step, going back
                // yields FINISH.
                SignUpStep.values().firstOrNull { step ->
                    (step.index == prevStep.index - 1) && (step.index >= initStep.index)
                } ?: SignUpStep.FINISH
            }

            val lastStep = prev.lastStep
            // lastStep only grows, so the funnel event for a step is sent the first time it is
            // reached and not again after going back and forward.
            val isUpdated = currentStep.index > lastStep.index
            // This runs inside the update lambda, which MutableStateFlow.update may retry under
            // contention, so the event could be sent more than once.
            sendEvent(currentStep, socialInfo.value, isUpdated)

            prev.copy(
                currentStep = currentStep,
                lastStep = if (isUpdated) currentStep else lastStep,
                duplicatedEmail = false
            )
        }
    }

    /**
     * A provider name that SignUpProvider does not know is logged as an email sign-up.
     */
    private fun sendEvent(currentStep: SignUpStep, socialInfo: SocialInfo, isUpdated: Boolean) {
        val signUpType = SignUpProvider.fromName(socialInfo.provider) ?: SignUpProvider.EMAIL
        AppLog.d("SignUpViewModel.sendEvent() --> step: $currentStep, signType: $signUpType")
        when (currentStep) {
            SignUpStep.INPUT_INFO -> {
                EventBuilder.logScreenView("SUP/SetName")
            }
            SignUpStep.INPUT_PASSWORD -> {
                EventBuilder.logScreenView("SUP/SetPassword")
            }
            SignUpStep.EULA -> {
                EventBuilder.logScreenView("SUP/Terms")
            }
            SignUpStep.INPUT_PHONE -> {
                EventBuilder.logScreenView("SUP/Certify")
            }
            SignUpStep.COMPLETE -> {
                EventBuilder.logScreenView("SUP/SignUp_Success")
            }
            else -> {

            }
        }

        if (isUpdated) {
            // The method parameter encodes the provider as a count: EMAIL 0, KAKAO 1, NAVER 2,
            // GOOGLE 3.
            val method = when (SignUpProvider.fromName(socialInfo.provider) ?: SignUpProvider.EMAIL) {
                SignUpProvider.EMAIL -> ArgCount.ZERO
                SignUpProvider.KAKAO -> ArgCount.ONE
                SignUpProvider.NAVER -> ArgCount.TWO
                SignUpProvider.GOOGLE -> ArgCount.THREE
            }
            val builder = EventBuilder(11)
            when (currentStep) {
                SignUpStep.EULA -> {
                    builder.name = "약관동의"
                    builder.putKey(ScreenName.JOIN_EULA)
                    builder.putValue(ParamKey.METHOD, method)
                    builder.send()
                }
                SignUpStep.INPUT_PHONE -> {
                    builder.name = "본인인증"
                    builder.putKey(ScreenName.JOIN_AUTH)
                    builder.putValue(ParamKey.METHOD, method)
                    builder.send()
                }
                SignUpStep.INPUT_REFERRAL -> {
                    builder.name = "초대코드"
                    builder.putKey(ScreenName.JOIN_REFERRAL)
                    builder.putValue(ParamKey.METHOD, method)
                    // The referral event also carries the saved referral code from the repository.
                    builder.putString(ParamKey.CODE, repository.getReferralCode())
                    builder.send()
                }
                SignUpStep.COMPLETE -> {
                    builder.name = "complete"
                    builder.putKey(ScreenName.JOIN_COMPLETE)
                    builder.putValue(ParamKey.METHOD, method)
                    builder.send()
                }
                else -> {

                }
            }
        }
    }
}
