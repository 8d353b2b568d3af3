package app.seldalix

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.velmevia.mobile.R
import com.velmevia.mobile.network.support.ApiCallback
import feedback.ToastHelper
import java.security.SecureRandom
import java.util.Random
import app.network.api.ApiServices
import logging.AppLog
import app.common.AppPreferences

/**
 * 시티패스 앱 연동 관리
 */
class SeldaLixManager(val fragment: FragmentActivity) {
    val storage: AppPreferences
    val launcher: ActivityResultLauncher<Intent>

    init {
        storage = AppPreferences(fragment)
        launcher = fragment.registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                connect()
            }
        }
    }

    /**
     * 시티패스 연결상태별 띄워줄 다이얼로그
     */
    enum class SeldaLixState(
        val titleResId: Int,
        val positiveButtonResId: Int,
        val negativeButtonResId: Int,
    ) {

        /**
         * CONNECTED holds Int.MIN_VALUE in all three slots instead of string resource ids, so its
         * fields cannot be passed to getString.
         */
        CONNECTED(Int.MIN_VALUE, Int.MIN_VALUE, Int.MIN_VALUE),
        DISCONNECTED(R.string.login_city_pass_connect_title, R.string.login_connect_button_text,
            R.string.login_connect_cancel_button_text),
        MISMATCH_DID(R.string.login_city_pass_miss_match_id, R.string.login_move_user_info, R.string.close),
        LOGOUT(R.string.login_city_pass_connect_title_after, R.string.login_connect_button_text,
            R.string.login_connect_cancel_button_text);
    }

    fun sendNonce() {
        val nonce = generateNonce(32)

        AppLog.log("SeldaLixManager.getNonce() --> nonce : $nonce")

        // The nonce is saved before the link opens so that connect() can send the same nonce back.
        val editor = storage.prefs.edit()
        editor.putString("daNonce", nonce)
        editor.apply()

        val actionUri: Uri = Uri.Builder()
            .scheme("sso")
            .authority("didwallet")
            .appendPath("request") //  sso://didwallet/request
            .appendQueryParameter("nonce", nonce)
            .appendQueryParameter("pkgName", fragment.applicationInfo.packageName)
            .build()

        AppLog.log("SeldaLixManager.sendNonce() --> actionUri : $actionUri")

        // If no installed app handles the sso scheme, startActivity throws
        // ActivityNotFoundException and the user sees a toast instead.
        try {
            val intent = Intent(Intent.ACTION_VIEW, actionUri)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.error(e)
            ToastHelper.showMessage(fragment, "연결 실패: 씨티패스 앱과 연결이 되지 않음", Toast.LENGTH_SHORT)
        }
    }

    /**
     * Resets the activity intent's action and data, and merges an empty extras bundle into it.
     */
    fun clearIntent() {
        fragment.intent.action = null
        fragment.intent.data = null
        fragment.intent.putExtras(Bundle())
    }

    fun connect() {
        val did = storage.prefs.getString("daDid", "")
        val nonce = storage.prefs.getString("daNonce", "")
        val signature = storage.prefs.getString("daSignature", "")
        ApiServices.seldaLixApi().connectSeldaLix(did, nonce, signature,
            object : ApiCallback<Any?>(fragment.getString(R.string.login_city_pass_connect_fail)) {
                override fun onComplete(
                    success: Boolean, code: Int, data: Any?, msg: String?,
                ) {
                    if (success) {
                        val editor = storage.prefs.edit()
                        editor.putString("seldalixDID", did)
                        // The flag is true only when the stored DID is non-empty. A missing daDid
                        // reads as an empty string, so the flag is stored as false.
                        editor.putBoolean("seldalixConnect", !TextUtils.isEmpty(did))
                        editor.apply()
                        ToastHelper.showResource(fragment, R.string.login_city_pass_connect_success, Toast.LENGTH_SHORT)
                    } else {
                        ToastHelper.showMessage(fragment, msg, Toast.LENGTH_SHORT)
                    }
                }

                // Repeats the whole call, which re-reads the three stored values.
                override fun onRefreshToken() {
                    connect()
                }
            })
    }

    companion object {

        /**
         * 일회용 nonce 생성
         */
        private fun generateNonce(length: Int): String? {
            val sb = StringBuilder(length)
            val characters = "0123456789abcdef"
            val rnd: Random = SecureRandom()

            for (i in 0 until length) {
                sb.append(characters[rnd.nextInt(characters.length)])
            }

            return sb.toString()
        }
    }
}
