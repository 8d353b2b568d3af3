/*
 * Shows a bottom sheet asking the user to turn on marketing pushes and reports the user's choice
 * to the parent fragment manager as a fragment result. The animation and texts come from the
 * MarketingPushType passed under the "type" argument. The agree button updates the notification
 * settings on the server and sends action code 1 only when data comes back. The two later buttons
 * send codes 2 and 3 at once. Every reported choice goes through sendResult, which also dismisses
 * the sheet.
 */
package marketing

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseBottomSheetDialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.model.user.Notification
import com.velmevia.mobile.data.network.protocol.Error
import app.network.api.ApiServices
import logging.AppLog
import app.ui.support.DebouncedClickListener
import app.util2.DateFormatUtil

class MarketingRecommendDialog: BaseBottomSheetDialogFragment() {
    /**
     * Each constant bundles the Lottie asset name, the title and the body text shown together in
     * the sheet.
     */
    enum class MarketingPushType(
        val animationFile: String,
        val title: String,
        val content: String,
    ) {
        COUPON("marketing_push_coupon.json", "받을 수 있는 쿠폰이 생기면\n알려드릴까요?", "알림을 켜놓으면 주차권 할인 쿠폰을\n더 자주 받을 수 있어요!"),
        TICKET_COMPLETE("marketing_push_coin.json", "오늘도 주차비 절약에 성공했어요!", "다음에도 절약할 수 있게\n할인 쿠폰이 생기면 알려드릴까요?")
    }

    /**
     * Stays COUPON when there are no arguments or "type" holds anything other than a
     * MarketingPushType.
     */
    private var pushType: MarketingPushType = MarketingPushType.COUPON

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arguments ->
            arguments.getSerializable("type").let {
                // The `is` check also filters out a null result from getSerializable, so a missing
                // key keeps the default.
                if (it is MarketingPushType) {
                    pushType = it
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            (this as BottomSheetDialog).behavior.skipCollapsed = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes false so the fragment, not the inflater, attaches the view to the container.
        return inflater.inflate(R.layout.dialog_marketing_recommend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `!!` calls throw if the layout lacks any of these ids.
        view.findViewById<LottieAnimationView>(R.id.lottie_marketing_recommend)!!.apply {
            setAnimation(pushType.animationFile)
            playAnimation()
        }
        view.findViewById<TextView>(R.id.tv_marketing_recommend_title)!!.apply {
            text = pushType.title
        }
        view.findViewById<TextView>(R.id.tv_marketing_recommend_content)!!.apply {
            text = pushType.content
        }

        view.findViewById<View>(R.id.action_marketing_agree)!!.setOnClickListener(object: DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val notificationSettings = HashMap<String, Boolean>()
                // Sends only this one flag, not the full set of notification settings.
                notificationSettings["isAgreedMarketingPush"] = true

                ApiServices.userApi().updateNotificationSettings(notificationSettings).enqueue(object: ApiCallbackV2<Notification>() {
                    override fun onComplete(data: Notification?, error: Error?) {
                        // When data is null, the error is ignored, nothing is sent and the sheet
                        // stays open.
                        if (data != null) {
                            val result = Bundle()
                            result.putString("message", "${DateFormatUtil.formatCurrentTime(5)}에 샘플앱 마케팅 정보\n수신 동의 처리됐습니다.")
                            // Code 1 means agreed; the bundle also carries a confirmation message
                            // with the current time.
                            sendResult(this@MarketingRecommendDialog, 1, result)
                        }

                    }
                })
            }
        })

        view.findViewById<View>(R.id.action_show_next_time_tomorrow)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val result = Bundle()
                // Code 2 sends an empty bundle apart from the action code added in sendResult.
                sendResult(this@MarketingRecommendDialog, 2, result)
            }
        })

        view.findViewById<View>(R.id.action_show_next_time_after_week)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val result = Bundle()
                // Code 3 works like code 2, with only the code in the bundle.
                sendResult(this@MarketingRecommendDialog, 3, result)
            }
        })
    }

    companion object {
        /**
         * Writes the code into the caller's bundle under
         * "MarketingRecommendDialogResultActionCode" and posts it under
         * "MarketingRecommendDialogResultKey". A listener must read both keys.
         */
        fun sendResult(dialogFragment: MarketingRecommendDialog, resultCodeType: Int, result: Bundle) {
            // parentFragmentManager throws IllegalStateException when the fragment is not attached
            // to a manager. That exception is logged here rather than rethrown.
            try {
                result.putInt("MarketingRecommendDialogResultActionCode", resultCodeType)
                dialogFragment.parentFragmentManager.setFragmentResult("MarketingRecommendDialogResultKey", result)
            } catch (e: Exception) {
                AppLog.d(e)
            }

            // Runs even when posting the result failed, so the sheet always closes.
            dialogFragment.dismiss()
        }
    }
}
