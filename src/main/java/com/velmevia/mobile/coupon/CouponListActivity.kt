/*
 * Shows the user's coupons and lets them register a coupon code, first requiring phone
 * verification if it has not been done. Registration uses an input dialog whose confirm sends the
 * code to addCoupon, guarded by isLoaded. Every onResume reloads the coupon list and restarts a
 * referral fetch coroutine, which onPause cancels. In onCreate, once a stored next-popup time has
 * passed, it fetches notification settings. If marketing push is not agreed, it logs an analytics
 * event and shows a marketing recommendation dialog.
 */
package com.velmevia.mobile.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.network.api.ApiServices
import app.analytics.EventName
import androidx.recyclerview.widget.RecyclerView

import app.analytics.ParamKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.callback2.IndexedCallback
import app.referral.referralFetchCoroutine
import com.bumptech.glide.Glide
import com.velmevia.mobile.network.factory.APIFactory
import coupon.CouponRegisterCallback
import app.dialog.DialogParams
import app.base.BaseActivity
import com.velmevia.mobile.R
import com.velmevia.mobile.account.PhoneAuthActivity
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.model.user.Notification
import com.velmevia.mobile.data.network.protocol.Error
import com.velmevia.mobile.design.widget.BannerView
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.referral.ReferralCodeInputActivity
import app.common.AppPreferences
import app.common.ActivityUtils
import app.common.ViewUtils
import coupon.CouponCodeResultCallback
import coupon.CouponListCallback
import coupon.CouponNotificationListener
import app.dialog.DialogType
import app.dialog.InputDialogParams
import feedback.DialogBuilder
import app.util.logFragmentState
import marketing.MarketingRecommendDialog
import app.ui.support.DebouncedClickListener
import app.support.HashUtils
import com.velmevia.mobile.network.factory.APIFactoryV5

class CouponListActivity : BaseActivity() {

    companion object {
        const val resultCode: Int = 0

        @JvmStatic
        fun handleCouponEntry(activity: CouponListActivity, couponNumber: String?) {
            if (!activity.preferences.prefs.getBoolean("isUserPhoneNumber", false)) {
                val intent = Intent(activity, PhoneAuthActivity::class.java).apply {
                    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("EXTRA_EXIST_PHONE", false)
                }
                activity.phoneAuthLauncher.launch(intent)
            } else {
                if (couponNumber == null) {
                    activity.showCouponInputDialog("")
                } else if (!couponNumber.equals("쿠폰버튼클릭", ignoreCase = true)) {
                    activity.showCouponInputDialog(couponNumber)
                }
            }
        }
    }

    lateinit var phoneAuthLauncher: ActivityResultLauncher<Intent>
    lateinit var preferences: AppPreferences
    lateinit var adapter: CouponAdapter
    @JvmField
    var isLoaded: Boolean = false
    lateinit var navigationBar: NavigationBarView
    lateinit var referralBanner: BannerView
    lateinit var couponList: RecyclerView
    lateinit var emptyContainer: View
    @JvmField
    var dialog: DialogBuilder? = null
    /**
     * The referral fetch started in onResume, kept so it can be cancelled before a new one starts
     * or when the activity pauses.
     */
    private var referralJob: Job? = null

    /**
     * Coupon codes are limited to 16 characters. The hint text is added only when
     * ActivityUtils.isTablet is false.
     */
    fun showCouponInputDialog(couponCode: String?) {
        DialogBuilder(this, DialogType.INPUT).apply {
            params.cancelable = true
            setTitleRes(R.string.coupon_regist)

            // Phones get the hint text and tablets do not.
            if (!ActivityUtils.isTablet(this@CouponListActivity)) {
                (params as? InputDialogParams)?.hint = getString(R.string.coupon_code_hint)
            }

            (params as? InputDialogParams)?.input = couponCode
            (params as? InputDialogParams)?.inputType = 7
            (params as? InputDialogParams)?.maxLength = 16
            setNeutralButtonRes(R.string.common_register_full_name)
            params.cancelable = true
            params.listener = DialogParams.DialogListener { output, isPositive ->
                // One registration at a time; CouponRegisterCallback clears the flag when done.
                if (isPositive && !isLoaded) {
                    isLoaded = true
                    val code = output?.getString("input_text")
                    // The code can be null if the dialog output has no "input_text". It is passed
                    // on to addCoupon and the callback as is.
                    APIFactory.getApi().addCoupon(code, CouponRegisterCallback(this@CouponListActivity, null, code))
                }
            }
            this@CouponListActivity.dialog = this
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_box)

        // Registered in onCreate so it exists before the activity starts. An OK result from phone
        // auth opens an empty coupon dialog, and any other result does nothing.
        phoneAuthLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showCouponInputDialog("")
            }
        }
        preferences = AppPreferences(this)

        navigationBar = findViewById(R.id.navigation_bar_coupon_box)!!
        navigationBar.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                finish()
            }

            override fun onActionClick() {}

            override fun onTextClick() {
                handleCouponEntry(this@CouponListActivity, null)
            }
        })

        adapter = CouponAdapter()
        // Thumbnails load through Glide bound to this activity's lifecycle.
        adapter.thumbnailLoader = Glide.with(this@CouponListActivity)
        adapter.listener = CouponNotificationListener(this@CouponListActivity)

        emptyContainer = findViewById(R.id.lo_coupon_list_empty_container)!!
        couponList = findViewById(R.id.rv_coupon_list)!!
        couponList.adapter = adapter

        referralBanner = findViewById(R.id.banner_view_coupon_box_referral_code)!!
        referralBanner.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val context: Context = this@CouponListActivity
                val intent = Intent(context, ReferralCodeInputActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }
        })

        // The referral banner starts hidden.
        ViewUtils.setVisible(referralBanner, false)
        val l =
            preferences.prefs.getLong("user.notification.marketing.popup.nextTimeMills", 0L)
        // The default of 0 means the check runs when no next time was ever stored. A stored time
        // still in the future skips the notification request entirely.
        if (System.currentTimeMillis() > l) {
            // The result listener is registered before the request, so it is already in place
            // whenever the dialog is shown.
            supportFragmentManager.setFragmentResultListener("MarketingRecommendDialogResultKey", this@CouponListActivity, IndexedCallback(15, this@CouponListActivity))
            ApiServices.userApi().getNotifications().enqueue(object : ApiCallbackV2<Notification>() {
                override fun onComplete(model: Notification?, error: Error?) {
                    // A failed request gives a null model, so nothing is shown. The marketing
                    // dialog appears only when push consent is explicitly false.
                    if (model != null && !(model as Notification).isAgreedMarketingPush) {
                        val bundle = Bundle()
                        bundle.putString(ParamKey.PAGE.appendSuffix(EventName.category(31)), HashUtils.concatStringInt("", 2))
                        logFragmentState(31, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle)
                        // Logs event 31 with the page parameter, then shows the dialog with COUPON
                        // as its type argument.
                        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(31, null), bundle)
                        val d2: MarketingRecommendDialog.MarketingPushType = MarketingRecommendDialog.MarketingPushType.COUPON
                        val marketingRecommendDialog = MarketingRecommendDialog()
                        val bundle2 = Bundle()
                        bundle2.putSerializable("type", d2)
                        marketingRecommendDialog.arguments = bundle2
                        marketingRecommendDialog.show(this@CouponListActivity, "MarketingRecommendDialog")
                    }
                }

            })
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads coupons on every resume so the list reflects any changes made while the activity
        // was away.
        APIFactoryV5.getApiV5().myCoupons(CouponListCallback(this@CouponListActivity))
        val couponCodeResultCallback = CouponCodeResultCallback(this@CouponListActivity)
        // Cancels any earlier fetch before launching a new one on the IO dispatcher. That scope is
        // not tied to the activity's lifecycle, which is why onPause cancels it too.
        referralJob?.cancel()
        referralJob = CoroutineScope(Dispatchers.IO).launch { referralFetchCoroutine(couponCodeResultCallback) }
    }

    override fun onPause() {
        // Cancels the fetch and drops the reference so the next onResume starts fresh.
        referralJob?.cancel()
        referralJob = null
        super.onPause()
    }
}
