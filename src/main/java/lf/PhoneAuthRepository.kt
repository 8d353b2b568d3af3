/*
 * Wraps three phone calls (send a code, verify it, change the number) in callbackFlows that each
 * emit one Result. All three share the requestInProgress flag, so a flow started while another
 * call runs emits nothing and just waits to be closed. After its call, each flow sends the server
 * error as a Failure, the data as a Success, or a fixed Failure if neither is present. It then
 * clears the flag and stays open until the collector cancels it.
 */
package lf

import android.text.TextUtils
import app.common.AppPreferences
import app.network.api.ApiServices
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.protocol.user.code.Phone
import com.velmevia.mobile.data.network.protocol.user.code.VerifyPhone
import com.velmevia.mobile.data.network.protocol.user.phone.ModifyPhone
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

class PhoneAuthRepository(
    private val preferences: AppPreferences?
) {
    /**
     * Set before a network call and cleared after its result is sent, so a running call in any of
     * the three methods blocks the others.
     */
    private var requestInProgress = false

    fun requestPhoneAuthCode(phoneNum: String) = callbackFlow {
        // A request that arrives while another one runs sends nothing
        if (requestInProgress) {
            awaitClose()
            return@callbackFlow
        }
        requestInProgress = true

        val authApi = ApiServices.authApi()
        val user = Phone(phoneNum)
        val response = authApi.sendPhoneCode(user).response()

        // An error takes priority over data, and a response with neither gets the fixed 99999
        // Failure.
        response.error?.run {
            trySend(Result.Failure(this.code, this.message))
        } ?: response.data?.run {
            trySend(Result.Success(this.authCodeSeq))
        } ?: trySend(Result.Failure(99999, "메시지 전송에 실패했습니다."))

        requestInProgress = false
        // Keeps the flow open after its single value, because callbackFlow throws if its block
        // ends without awaiting close.
        awaitClose()
    }

    fun verifyPhoneAuthCode(phoneNum: String, authCode: String, authCodeSeq: Long) = callbackFlow {
        if (requestInProgress) {
            awaitClose()
            return@callbackFlow
        }
        requestInProgress = true

        val authApi = ApiServices.authApi()
        val user = VerifyPhone(phoneNum).apply {
            code = authCode
            this.authCodeSeq = authCodeSeq
        }
        val response = authApi.verifyPhoneCode(user).response()

        response.error?.run {
            trySend(Result.Failure(this.code, this.message))
        } ?: response.data?.run {
            // The returned authCodeSeq is the value modifyPhoneNumber takes as its argument.
            trySend(Result.Success(this.authCodeSeq))
        } ?: trySend(Result.Failure(99999, "인증번호가 올바르지 않습니다."))

        requestInProgress = false
        awaitClose()
    }

    fun modifyPhoneNumber(phoneNum: String, authCodeSeq: Long) = callbackFlow {
        if (requestInProgress) {
            awaitClose()
            return@callbackFlow
        }
        requestInProgress = true

        val userApi = ApiServices.userApi()
        val modifyPhone = ModifyPhone(phoneNum, authCodeSeq)
        val response = userApi.changePhone(modifyPhone).response()

        response.error?.run {
            trySend(Result.Failure(this.code, this.message))
        } ?: response.data?.run {
            // With null preferences nothing is stored, but Success is still sent;
            // isUserPhoneNumber becomes false when the returned phone is empty or null.
            preferences?.let {
                val editor = it.prefs.edit()
                editor.putBoolean("isUserPhoneNumber", !TextUtils.isEmpty(phone))
                editor.putString("userPhoneNumber", phone)
                editor.apply()
            }
            trySend(Result.Success(phone))
        } ?: trySend(Result.Failure(99999, "인증번호가 올바르지 않습니다."))

        requestInProgress = false
        awaitClose()
    }
}
