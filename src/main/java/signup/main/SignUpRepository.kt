/*
 * Runs the sign-up network calls and stores what they return: email duplicate check, email or
 * social registration, and referral settings and validation. Each call is a callbackFlow that
 * sends one Result and then stays open until the collector cancels it. verifyEmail and request
 * share the inProgress flag, so while one is running, a new call to either returns a flow that
 * sends nothing. After a registration succeeds, fetchToken saves the auth token, logs the V5
 * session in, then loads and saves the profile before reporting whether a coupon was issued.
 */
package signup.main

import app.common.AppPreferences
import app.network.api.ApiServices
import app.push.token.FirebaseTokenManager
import com.velmevia.mobile.data.network.config.MPResponse
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.model.user.SignUpResult
import com.velmevia.mobile.data.network.model.user.profile.Profile
import com.velmevia.mobile.data.network.protocol.user.config.Email
import com.velmevia.mobile.data.network.protocol.user.signup.SignUpEmail
import com.velmevia.mobile.data.network.protocol.user.signup.SignUpSocial
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import app.network.api.ReferralApi
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.network.factory.APIFactoryV5

class SignUpRepository(private val userStore: AppPreferences) {
    /**
     * Set while verifyEmail or request is talking to the server and cleared in finally, so an
     * exception does not leave later calls stuck.
     */
    private var inProgress = false

    private val remoteSource: FirebaseTokenManager = FirebaseTokenManager(userStore)

    /**
     * A server error maps to its own code and message, and a response without a SignUpResult maps
     * to code 99999 with a fixed message. Otherwise the token is saved first, a failing V5 login
     * is only printed, and the profile response's data is handed to saveProfile as is, null
     * included. Success then carries isIssuedCoupon, whatever happened to the login and profile.
     */
    private suspend fun fetchToken(response: MPResponse<*>): Result<Boolean?> {
        val error = response.error
        if (error != null) {
            return Result.Failure(error.code, error.message)
        }

        val result = response.data as SignUpResult?
                ?: return Result.Failure(99999, "회원가입에 실패했습니다.")

        userStore.saveAuthToken(result)

        try {
            val session = APIFactoryV5.getApiV5()
            session.loginWithToken(result.accessToken)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val profileResponse = response(ApiServices.userApi().getProfile())

        val profile = profileResponse.data as Profile?
        userStore.saveProfile(profile)

        return Result.Success(result.isIssuedCoupon)
    }

    fun verifyEmail(email: String): Flow<Result<Unit>> = callbackFlow {
        if (inProgress) {
            // callbackFlow needs awaitClose before its block returns, so a busy call keeps the
            // flow open without sending anything.
            awaitClose()
            return@callbackFlow
        }
        inProgress = true
        try {

        // Success needs data and no error; an error sends the server's code, and a response with
        // neither sends Failure 99999.
        val response = response(ApiServices.authApi().checkEmailDuplicate(Email(email)))
        val error = response.error
        if (error != null) {
            trySend(Result.Failure(error.code, error.message))
        } else if (response.data != null) {
            trySend(Result.Success(Unit))
        } else {
            trySend(Result.Failure(99999, "이메일 중복확인 실패했습니다."))
        }

        } finally {
            inProgress = false
        }
        awaitClose()
    }

    fun request(params: SignUpRequest): Flow<Result<Boolean?>> = callbackFlow {
        if (inProgress) {
            awaitClose()
            return@callbackFlow
        }
        inProgress = true
        try {

        // Fetched once before the branch and used as deviceToken in either body.
        val token = remoteSource.fetchToken()
        // Only SocialParams and EmailParams are handled; any other SignUpRequest sends nothing and
        // the flow just waits.
        when (params) {
            is SocialParams -> {
                val body = SignUpSocial().apply {
                    provider = params.provider
                    accessToken = params.accessToken
                    deviceType = "android"
                    deviceToken = token
                    version = "3.3.4"
                    phone = params.phone
                    userName = ""
                    isAgreedMarketingPush = params.agreedPush
                    isAgreedMarketingEmail = params.agreedEmail
                    isAgreedMarketingSms = params.agreedSms
                    authCodeSeq = params.authCodeSeq
                    // Assigned only when present, so a null code leaves whatever value the new
                    // body already holds.
                    if (params.referralCode != null) {
                        referralCode = params.referralCode
                    }
                }
                val r = response(ApiServices.authApi().signUpWithSocial(body))
                trySend(fetchToken(r))
            }
            is EmailParams -> {
                val body = SignUpEmail().apply {
                    email = params.email
                    password = params.pw
                    userName = params.name
                    deviceType = "android"
                    deviceToken = token
                    version = "3.3.4"
                    phone = params.phone
                    isAgreedMarketingPush = params.agreedPush
                    isAgreedMarketingEmail = params.agreedEmail
                    isAgreedMarketingSms = params.agreedSms
                    authCodeSeq = params.authCodeSeq
                    if (params.referralCode != null) {
                        referralCode = params.referralCode
                    }
                }
                val r = response(ApiServices.authApi().signUpWithEmail(body))
                trySend(fetchToken(r))
            }
        }

        } finally {
            inProgress = false
        }
        awaitClose()
    }

    /**
     * Whether the referral (invite code) step is offered: pref "referralActivated".
     */
    fun getReferralActivated(): Boolean = userStore.prefs.getBoolean("referralActivated", false)

    /**
     * The invite code stored from a referral link (pref "referralCode"), or "".
     */
    fun getReferralCode(): String = userStore.prefs.getString("referralCode", "") ?: ""

    /**
     * Checks an invite code with the server (GET /user/referral/validate); success means valid.
     */
    fun checkReferralCode(code: String): Flow<Result<*>> = callbackFlow {
        // Builds a ReferralApi service on every call and does not touch inProgress, so it can run
        // alongside the other requests.
        val service = ApiSettingsV2.getInstance().getService(true).create(ReferralApi::class.java)
        // Only the error field is checked: any response without one counts as a valid code,
        // whatever its data.
        val error = response(service.validateReferral(code)).error
        if (error != null) {
            trySend(Result.Failure(error.code, error.message))
        } else {
            trySend(Result.Success(Unit))
        }
        awaitClose()
    }
}
