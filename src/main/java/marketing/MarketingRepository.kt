/*
 * Answers the marketing-push questions for a logged-in user. It checks agreement with the server,
 * checks a local preference to see whether the prompt is due, and sends the agreement. The two
 * suspend functions call the user API through response(); the prompt check reads preferences only.
 */
package marketing

import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.model.user.Notification
import app.common.AppPreferences
import app.network.api.ApiServices
import app.util2.DateFormatUtil

class MarketingRepository(
    val preferences: AppPreferences
) {
    /**
     * 마케팅 수신 동의 확인
     */
    suspend fun isAgreedMarketingPush(): Boolean {
        // A null notification is treated as agreed (true), so no prompt follows.
        val notification = response(ApiServices.userApi().notifications).data as Notification?
        return notification?.isAgreedMarketingPush ?: true
    }

    /**
     * 다음 마케팅 팝업 보여줘야 할 시간이면
     */
    fun shouldShowMarketingPopup(): Boolean {
        return if (preferences.isLoggedIn()) {
            // The default of 0 makes a logged-in user with no stored time always due. Logged-out
            // users are never due.
            val nextTimeMills = preferences.prefs.getLong("user.notification.marketing.popup.nextTimeMills", 0L)
            System.currentTimeMillis() > nextTimeMills
        } else {
            false
        }
    }

    /**
     * 마케팅 수신 동의
     */
    suspend fun updateMarketingPushAgree(): Result<*> {
        val notificationSettings = mutableMapOf<String, Boolean>()
        notificationSettings["isAgreedMarketingPush"] = true

        val notification = response(ApiServices.userApi().updateNotificationSettings(notificationSettings)).data as Notification?
        return if (notification != null) {
            // The success value is the same time-stamped confirmation text the dialog sends.
            Result.Success("${DateFormatUtil.formatCurrentTime(5)}에 샘플앱 마케팅 정보\n수신 동의 처리됐습니다.")
        } else {
            // A null reply gives a Failure with code 99999 and an empty message.
            Result.Failure(99999, "")
        }
    }
}
