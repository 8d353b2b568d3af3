/*
 * Handles the result of the disconnect API call. On success it clears the stored DID and the
 * connected flag, then runs onSuccess on the UI thread and shows a success toast if the activity
 * is still alive. On failure it toasts the server message.
 */
package app.seldalix

import android.text.TextUtils
import android.widget.Toast
import com.velmevia.mobile.R
import com.velmevia.mobile.network.support.ApiCallback
import feedback.ToastHelper
import app.network.api.ApiServices
import app.common.ActivityUtils

/**
 * 시티패스 연결 해제 요청 결과 처리
 */
class DisconnectCallback(
    val manager: SeldaLixManager,
    failMessage: String,
    val onSuccess: Runnable,
) : ApiCallback<Any?>(failMessage) {

    override fun onComplete(success: Boolean, code: Int, data: Any?, msg: String?) {
        if (success) {
            val editor = manager.storage.prefs.edit()
            editor.putString("seldalixDID", "")
            editor.putBoolean("seldalixConnect", !TextUtils.isEmpty(""))
            editor.apply()

            // UI work is skipped once the activity is finishing, but the preferences have already
            // been cleared by then.
            if (!ActivityUtils.isFinishing(manager.fragment)) {
                manager.fragment.runOnUiThread(onSuccess)
                ToastHelper.showResource(manager.fragment, R.string.login_city_pass_disconnect_success, Toast.LENGTH_SHORT)
            }
        } else {
            ToastHelper.showMessage(manager.fragment, msg, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Retries the disconnect with a fresh callback that carries the same onSuccess.
     */
    override fun onRefreshToken() {
        ApiServices.seldaLixApi()
            .disconnectSeldaLix(DisconnectCallback(manager, manager.fragment.getString(R.string.login_city_pass_disconnect_fail), onSuccess))
    }
}
