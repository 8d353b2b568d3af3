/*
 * Runs a multi-step sign-up flow whose whole screen state is one immutable UiState in a
 * MutableStateFlow, replaced through copy() on every change. onFieldChanged validates input for
 * the current step, onNext decides whether to flip a flag, call the server or move on, and
 * moveStep walks SignUpStep by its index. On the phone step, onAuthCodeRepeated stores a
 * certificationId and restarts a countdown, and confirmAuthCode then advances or sends the
 * sign-up. requestSignUp builds SocialParams or EmailParams and, on success, sets COMPLETE and the
 * coupon flag that navigateToMain passes on. sendEvent logs analytics at init, on each move and on
 * completion.
 */
package com.velmevia.mobile.intro.signup

import android.content.Intent
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import lf.PhoneAuthRepository
import app.analytics.ArgCount
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.main.MainActivity
import logging.AppLog
import login.SignUpProvider
import signup.main.AgreementType
import signup.main.EmailParams
import app.common.ActivityUtils
import com.velmevia.mobile.data.network.config.ErrorCode
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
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

/**
 * The social provider and token decide the first step and the request type. A non-empty pair
 * starts at EULA and sends SocialParams; otherwise the flow starts at INPUT_INFO and sends
 * EmailParams.
 */
class SignUpViewModel(
    socialInfo: SocialInfo,
    private val repository: SignUpRepository
) : ViewModel() {

    /**
     * Both fields non-empty marks a social sign-up; if either is empty, the flow is treated as an
     * email sign-up.
     */
    data class SocialInfo(val provider: String, val accessToken: String)

    /**
     * initStep never changes after construction, and moving back cannot go below it. currentStep
     * is the step on screen, and lastStep is the furthest step reached, which gates one-time
     * analytics. verifiedName and verifiedPassword are set by the first onNext on their step.
     * countDownTimer counts seconds left for the SMS code. errorTitle and errorMessage carry
     * dialog text.
     */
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

    private val accountRepository = PhoneAuthRepository(null)
    /**
     * Holds the coroutine that runs the countdown, so a resend or a successful verification can
     * cancel it. Being lateinit, every use first checks ::scope.isInitialized.
     */
    lateinit var scope: CoroutineScope
    /**
     * Stays 0 until a code request succeeds with a numeric id. onNext treats 0 as "no code
     * requested yet", and the id is sent as authCodeSeq with the sign-up.
     */
    private val certificationId = MutableStateFlow(0L)
    /**
     * Set at the start of requestSignUp from its argument; navigateToMain reads it only to choose
     * which coroutine scope starts the next activity.
     */
    private val signUpComplete = MutableStateFlow(false)
    /**
     * Filled from the Boolean data of a successful sign-up and handed to MainActivity as the
     * "welcomeCouponExist" extra.
     */
    private val welcomeCouponExist = MutableStateFlow(false)
    private val socialInfo = MutableStateFlow(socialInfo)

    /**
     * The step is chosen from the constructor's socialInfo. For example, provider "kakao" with a
     * non-empty token gives EULA, while an empty provider gives INPUT_INFO. initStep, currentStep
     * and lastStep all start equal.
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
                hint = "이름을 입력해 주세요.",
                guideText = "최소 2자 이상 최대 10자 이하",
                keyboardType = KeyboardType.Text,
                maxLength = 10,
            ),
            emailFieldValue = TextFieldState(
                hint = "이메일을 입력해 주세요.",
                guideText = "user@example.com",
                keyboardType = KeyboardType.Email,
                maxLength = 50,
            ),
            passwordFieldValue = TextFieldState(
                hint = "비밀번호를 입력해 주세요.",
                guideText = "8자리 이상, 영문 대/소문자 + 숫자 + 특수문자 3종류 이상 조합",
                keyboardType = KeyboardType.Password,
                maxLength = 40,
            ),
            passwordConfirmFieldValue = TextFieldState(
                hint = "한 번 더 입력해 주세요.",
                guideText = "비밀번호를 재입력해 주세요.",
                keyboardType = KeyboardType.Password,
                maxLength = 40,
            ),
            phoneFieldValue = TextFieldState(
                hint = "휴대폰 번호",
                guideText = "숫자만 입력해 주세요.",
                keyboardType = KeyboardType.Phone,
                maxLength = 15,
            ),
            phoneAuthFieldValue = TextFieldState(
                hint = "인증 번호",
                guideText = "0000",
                keyboardType = KeyboardType.Decimal,
                maxLength = 10,
            ),
            referralFieldValue = TextFieldState(
                hint = "추천인 코드를 입력해 주세요.",
                guideText = "추천인 코드를 입력해 주세요.",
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

    /**
     * Logs the first screen. For INPUT_INFO only the screen event fires, because the one-time
     * event branch in sendEvent has no case for that step.
     */
    init {
        sendEvent(_uiState.value.initStep, socialInfo, true)
    }

    /**
     * Setting shownMarketingPopup together with hiding the popup records that it has already been
     * seen once.
     */
    fun dismissMarketingPopup() {
        _uiState.update { prev ->
            prev.copy(showMarketingPopup = false, shownMarketingPopup = true)
        }
    }

    /**
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and the coupon flag, copying the incoming
     * intent's action and extras when an intent is given. Incoming extras are added after the
     * flag, so a "welcomeCouponExist" extra in them replaces it.
     */
    fun navigateToMain(intent: Intent?, activity: SignUpActivity) {
        val moveIntent = Intent(activity, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("welcomeCouponExist", welcomeCouponExist.value)
            if (intent != null) {
                intent.action?.let { action = it }
                intent.extras?.also {
                    putExtras(it)
                }
            }
        }
        // Both branches start the same intent, skip the transition animation with
        // overridePendingTransition(0, 0) and finish this activity. They differ only in the scope:
        // lifecycleScope after a completed sign-up, otherwise a new IO scope that switches to Main
        // for the UI calls.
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

    /**
     * On each step the first call often only flips a flag, and a later call does the real work. In
     * REFERRAL the isNext argument is passed straight to requestSignUp as isComplete.
     */
    fun onNext(isNext: Boolean) {
        when (_uiState.value.currentStep) {
            SignUpStep.INPUT_INFO -> {
                // The first press on INPUT_INFO only sets verifiedName. Once it is true, a press
                // sends the typed email to the server.
                if (_uiState.value.verifiedName) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // A free address moves on; a taken one shows the server message and offers login.
                        repository.verifyEmail(_uiState.value.emailFieldValue.inputValue).collect { result ->
                            when (result) {
                                is Result.Success -> moveStep(true)
                                is Result.Failure -> _uiState.update { prev ->
                                    prev.copy(
                                        emailFieldValue = prev.emailFieldValue.copy(showCheck = false, errorMessage = result.message),
                                        duplicatedEmail = ErrorCode.getCode(result.code) == ErrorCode.SIGN_UP_ALREADY_EXIST_EMAIL
                                    )
                                }
                            }
                        }
                    }
                } else {
                    _uiState.update { prev ->
                        prev.copy(verifiedName = true)
                    }
                }
            }
            // Same two-press pattern: the first press sets verifiedPassword, the next moves on.
            // The field check itself happens in onFieldChanged.
            SignUpStep.INPUT_PASSWORD -> {
                if (_uiState.value.verifiedPassword) {
                    moveStep(true)
                } else {
                    _uiState.update { prev ->
                        prev.copy(verifiedPassword = true)
                    }
                }
            }
            // If the last code request gave no numeric id, certificationId is still 0, so the
            // press requests a code again instead of verifying.
            SignUpStep.PHONE_AUTH -> {
                // A certification id exists only after an auth code was requested
                if (certificationId.value != 0L) {
                    CoroutineScope(Dispatchers.IO).launch { confirmAuthCode() }
                } else {
                    onAuthCodeRepeated()
                }
            }
            // Any other step, EULA for example, advances with no check.
            SignUpStep.REFERRAL -> requestSignUp(isNext)
            else -> moveStep(true)
        }
    }

    /**
     * Each single type flips its own flag. ALL and AGREE_MARKETING_ALL clear their group only when
     * every flag in it is already set, and otherwise set them all.
     */
    fun toggleAgreement(type: AgreementType) {
        _uiState.update { prev ->
            when (type) {
                AgreementType.ALL -> {
                    // Example: with six of the seven flags set and agreedSms off, the check fails,
                    // so all seven become true. A second toggle then clears all seven.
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
                // Applies the same all-or-set rule to the three marketing flags only, leaving the
                // required agreements untouched.
                AgreementType.AGREE_MARKETING_ALL -> {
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

    /**
     * isNext picks which field on the current step is edited. On INPUT_INFO it means name (true)
     * or email (false); on INPUT_PASSWORD, password or confirmation; on PHONE_AUTH, phone or code.
     * REFERRAL ignores it. showCheck is true only for a non-empty value with no error message.
     */
    fun onFieldChanged(value: String, isNext: Boolean) {
        when (_uiState.value.currentStep) {
            SignUpStep.INPUT_INFO -> {
                if (isNext) {
                    val length = value.length
                    // The name is valid at 2 to 10 characters, matching the field's maxLength of
                    // 10. A 1-character name gets the error message; a 10-character name passes.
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

                    // Any email edit resets duplicatedEmail, because the duplicate result from the
                    // server applied only to the previously checked address.
                    _uiState.update { prev ->
                        // Suggest the rest of a known domain that starts with what was typed after '@'
                        val suggestion = ActivityUtils.emailDomainSuggestion(value) ?: ""
                        prev.copy(
                            emailFieldValue = prev.emailFieldValue.copy(
                                inputValue = value,
                                guideText = suggestion,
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
                    // The checks run in order and the first hit gives the message. Order: empty
                    // value, then a disallowed character, then length under 8, then fewer than
                    // three character kinds.
                    val message = when {
                        value.isEmpty() -> "비밀번호를 입력해 주세요."

                        // find() looks for any character outside letters, digits and the listed
                        // symbols. A Hangul character there gets its own message; other characters
                        // get the allowed-symbol message.
                        Pattern.compile("(?=.*[^A-Za-z0-9!@#\$%^&*()_+=])")
                            .matcher(value).find() -> {
                            if (Pattern.compile("[ㄱ-ㅣ가-힣]").matcher(value).find()) {
                                "한글을 제외한 영문 대/소문자, 숫자, 특수문자만 입력해 주세요."
                            } else {
                                "특수문자는 !@#${'$'}%^&*()_+= 만 사용 가능합니다."
                            }
                        }

                        // Reached only when every character is allowed, so the length message is
                        // not hidden behind a character error.
                        value.length < 8 -> {
                            "8자리 이상 입력해 주세요."
                        }

                        // The four alternatives are the four ways to choose three of the four
                        // kinds: digit, upper, lower, other. "abcDEF12" passes with digit, upper
                        // and lower. "abcdefg1" fails with only two kinds.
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
                    // The confirmation is compared with the password already stored in state,
                    // inside the update, so it sees the latest password value.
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
            // Both fields keep only digits. Example: "010-1234-5678" becomes "01012345678", whose
            // 11 digits satisfy the 10-or-more rule for the phone check.
            SignUpStep.PHONE_AUTH -> {
                _uiState.update { prev ->
                    val inputValue = value.replace("\\D".toRegex(), "")
                    if (isNext) {
                        val isCheckEnabled = Regex("\\d{10,}").matches(inputValue)
                        prev.copy(
                            phoneFieldValue = prev.phoneFieldValue.copy(
                                inputValue = inputValue,
                                showCheck = isCheckEnabled
                            )
                        )
                    } else {
                        // An auth code needs at least four digits to show the check; "123" does
                        // not, "1234" does.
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
            // The referral code is stored in upper case. An empty value clears the error and
            // check, since the code is optional.
            SignUpStep.REFERRAL -> {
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
                    // Only exactly eight letters or digits reach the server. For example,
                    // "abcd1234" is sent as "ABCD1234", while 7 characters or a symbol gives the
                    // error locally.
                    val isValid = Regex("[a-zA-Z0-9]{8}").matches(value)
                    if (isValid) {
                        // Each valid value starts its own server check, and the result's state
                        // update also rewrites inputValue with that value.
                        CoroutineScope(Dispatchers.IO).launch {
                            repository.checkReferralCode(value.toUpperCase(Locale.current)).collect { result ->
                                _uiState.update { prev ->
                                    prev.copy(
                                        referralFieldValue = prev.referralFieldValue.copy(
                                            inputValue = value.toUpperCase(Locale.current),
                                            showCheck = result is Result.Success,
                                            errorMessage = if (result is Result.Success) "" else "유효하지 않은 코드입니다. 코드를 확인해 주세요."
                                        )
                                    )
                                }
                            }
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

    /**
     * isComplete decides both the launch path later used by navigateToMain and whether a referral
     * code may be sent. Request fields are read from the state at the moment the coroutine runs.
     */
    fun requestSignUp(isComplete: Boolean) {
        signUpComplete.value = isComplete
        CoroutineScope(Dispatchers.IO).launch {
            // A referral code is sent only when isComplete is false, referrals are active and a
            // code is saved. The typed value is then used, and empty input becomes null. Every
            // other case sends null.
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
            // Uses the same non-empty test as the constructor, so the request type always matches
            // the path chosen at the start.
            val request: SignUpRequest = if (socialInfo.value.provider.isNotEmpty()
                && socialInfo.value.accessToken.isNotEmpty()
            ) {
                SocialParams(
                    provider = socialInfo.value.provider,
                    accessToken = socialInfo.value.accessToken,
                    phone = _uiState.value.phoneFieldValue.inputValue,
                    authCodeSeq = certificationId.value,
                    agreedPush = _uiState.value.agreedPush,
                    agreedEmail = _uiState.value.agreedEmail,
                    agreedSms = _uiState.value.agreedSms,
                    referralCode = referralCode
                )
            } else {
                EmailParams(
                    name = _uiState.value.nameFieldValue.inputValue,
                    email = _uiState.value.emailFieldValue.inputValue,
                    pw = _uiState.value.passwordFieldValue.inputValue,
                    phone = _uiState.value.phoneFieldValue.inputValue,
                    authCodeSeq = certificationId.value,
                    agreedPush = _uiState.value.agreedPush,
                    agreedEmail = _uiState.value.agreedEmail,
                    agreedSms = _uiState.value.agreedSms,
                    referralCode = referralCode
                )
            }
            // Success moves to COMPLETE only when the data is a Boolean; any other data leaves the
            // state unchanged. Failure puts the server message into errorMessage.
            repository.request(request)
                .collect { result ->
                    when (result) {
                        is Result.Success<*> -> {
                            (result.data as? Boolean)?.also {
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

    /**
     * Moving forward goes to the step whose index is one higher, or COMPLETE if none exists.
     * Moving back goes one lower but not below initStep's index, or FINISH otherwise. For example,
     * going back from EULA when EULA is initStep gives FINISH.
     */
    fun moveStep(isNext: Boolean) {
        _uiState.update { prev ->
            val prevStep = prev.currentStep
            val currentStep = if (isNext) {
                SignUpStep.values().firstOrNull { step ->
                    (step.index == prevStep.index + 1)
                } ?: SignUpStep.COMPLETE
            } else {
                val initStep = prev.initStep
                SignUpStep.values().firstOrNull { step ->
                    (step.index == prevStep.index - 1) && (step.index >= initStep.index)
                } ?: SignUpStep.FINISH
            }

            val lastStep = prev.lastStep
            // isUpdated is true only the first time a higher step is reached. This makes the
            // one-time analytics in sendEvent fire once per step, while screen events fire on
            // every move.
            val isUpdated = currentStep.index > lastStep.index
            sendEvent(currentStep, socialInfo.value, isUpdated)

            // lastStep only ever grows. duplicatedEmail is cleared on any move so an old duplicate
            // message does not carry over.
            prev.copy(
                currentStep = currentStep,
                lastStep = if (isUpdated) currentStep else lastStep,
                duplicatedEmail = false
            )
        }
    }

    /**
     * Sends (or re-sends) the SMS code; success starts the 180 s countdown, a failure shows a
     * dialog (with a title for the send limit).
     */
    fun onAuthCodeRepeated() {
        CoroutineScope(Dispatchers.IO).launch {
            accountRepository.requestPhoneAuthCode(_uiState.value.phoneFieldValue.inputValue).collect { result ->
                when (result) {
                    is Result.Success -> {
                        // Data that is not a Number leaves the id at 0, so the next onNext on this
                        // step requests a code again.
                        certificationId.value = (result.data as? Number)?.toLong() ?: 0L
                        _uiState.update { prev ->
                            prev.copy(
                                phoneAuthFieldValue = prev.phoneAuthFieldValue.copy(showCheck = false, errorMessage = ""),
                                requestedAuthCode = true,
                                countDownTimer = 180,
                                showToast = true,
                                toastMessage = if (prev.requestedAuthCode) "인증 번호를 다시 전송했습니다." else "인증 번호가 문자로 발송되었습니다."
                            )
                        }
                        // The old countdown is cancelled before a new one starts. Without this,
                        // two loops would each subtract a second per tick after a resend.
                        if (::scope.isInitialized) scope.cancel()
                        scope = CoroutineScope(Dispatchers.IO)
                        scope.launch { runCountDownTimer() }
                    }
                    is Result.Failure -> _uiState.update { prev ->
                        prev.copy(
                            errorTitle = if (ErrorCode.getCode(result.code) == ErrorCode.PHONE_AUTH_LIMIT) "인증 번호 발송 횟수를\n초과했습니다" else "",
                            errorMessage = result.message
                        )
                    }
                }
            }
        }
    }

    /**
     * Counts the code's time down once a second; at zero the code field says it ran out.
     */
    private suspend fun runCountDownTimer() {
        // The loop ends once the count reaches 0. From 180 the last pass sets 0 and the expiry
        // message about 180 seconds after the request.
        while (_uiState.value.countDownTimer > 0) {
            delay(1000L)
            _uiState.update { prev ->
                val countDown = prev.countDownTimer - 1
                prev.copy(
                    phoneAuthFieldValue = prev.phoneAuthFieldValue.copy(
                        errorMessage = if (countDown == 0) "시간이 초과되었습니다. 인증 번호를 다시 받아주세요." else prev.phoneAuthFieldValue.errorMessage
                    ),
                    countDownTimer = countDown.coerceAtLeast(0)
                )
            }
        }
    }

    /**
     * Verifies the typed code; then the invite-code step follows when a referral is active and a
     * code is stored, otherwise the sign-up is sent.
     */
    private suspend fun confirmAuthCode() {
        accountRepository.verifyPhoneAuthCode(
            _uiState.value.phoneFieldValue.inputValue,
            _uiState.value.phoneAuthFieldValue.inputValue,
            certificationId.value
        ).collect { result ->
            when (result) {
                is Result.Success -> {
                    // A verified code stops the countdown, so the expiry message cannot appear
                    // after success.
                    if (::scope.isInitialized) scope.cancel()
                    // moveStep updates the state synchronously, so the onFieldChanged call that
                    // follows sees the new current step. With false it feeds in the stored code,
                    // which the REFERRAL branch then checks with the server.
                    if (repository.getReferralCode().isNotEmpty() && repository.getReferralActivated()) {
                        moveStep(true)
                        onFieldChanged(repository.getReferralCode(), false)
                    } else {
                        requestSignUp(true)
                    }
                }
                is Result.Failure -> _uiState.update { prev ->
                    prev.copy(phoneAuthFieldValue = prev.phoneAuthFieldValue.copy(showCheck = false, errorMessage = result.message))
                }
            }
        }
    }

    /**
     * Screen events fire on every call. The funnel event with the sign-up method fires only when
     * isUpdated is true, and only for EULA, PHONE_AUTH, REFERRAL and COMPLETE.
     */
    private fun sendEvent(currentStep: SignUpStep, socialInfo: SocialInfo, isUpdated: Boolean) {
        // A provider name that SignUpProvider does not recognise, including an empty one, is
        // counted as an email sign-up here and again below.
        val signUpType = SignUpProvider.fromName(socialInfo.provider) ?: SignUpProvider.EMAIL
        AppLog.d("SignUpViewModel.sendEvent() --> step: $currentStep, signType: $signUpType")
        when (currentStep) {
            SignUpStep.INPUT_INFO -> {
                EventBuilder.sendScreen("SUP/SetName")
            }
            SignUpStep.INPUT_PASSWORD -> {
                EventBuilder.sendScreen("SUP/SetPassword")
            }
            SignUpStep.EULA -> {
                EventBuilder.sendScreen("SUP/Terms")
            }
            SignUpStep.PHONE_AUTH -> {
                EventBuilder.sendScreen("SUP/Certify")
            }
            SignUpStep.COMPLETE -> {
                EventBuilder.sendScreen("SUP/SignUp_Success")
            }
            else -> {

            }
        }

        // The method value is chosen only from the provider. The REFERRAL event also attaches the
        // stored referral code, not the one typed into the field.
        if (isUpdated) {
            val method = when (SignUpProvider.fromName(socialInfo.provider) ?: SignUpProvider.EMAIL) {
                SignUpProvider.EMAIL -> ArgCount.ZERO
                SignUpProvider.KAKAO -> ArgCount.ONE
                SignUpProvider.NAVER -> ArgCount.TWO
                SignUpProvider.FACEBOOK -> ArgCount.THREE
            }
            val builder = EventBuilder(11)
            when (currentStep) {
                SignUpStep.EULA -> {
                    builder.name = "약관동의"
                    builder.putKey(ScreenName.JOIN_EULA)
                    builder.putValue(ParamKey.METHOD, method)
                    builder.send()
                }
                SignUpStep.PHONE_AUTH -> {
                    builder.name = "본인인증"
                    builder.putKey(ScreenName.JOIN_AUTH)
                    builder.putValue(ParamKey.METHOD, method)
                    builder.send()
                }
                SignUpStep.REFERRAL -> {
                    builder.name = "초대코드"
                    builder.putKey(ScreenName.JOIN_REFERRAL)
                    builder.putValue(ParamKey.METHOD, method)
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
