/*
 * Lets a user choose which marketing channels (push, email, SMS) to consent to, then returns an OK
 * result marked "dormantRestoreComplete" to the caller. Three tagged channel boxes and an "agree
 * all" box are kept in sync and start fully checked. CompleteClickListener sends the checked
 * states through updateNotificationSettings and finishes on success, while the skip button and
 * back press finish straight away. The shared isProcessing flag blocks a second submission while
 * one is in flight.
 */
package com.velmevia.mobile.intro.dormant

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatCheckedTextView
import app.network.api.ApiServices
import app.common.ActivityUtils
import app.profile.settings.PushType
import app.ui.support.DebouncedClickListener
import app.base.BaseActivity
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.model.user.Notification
import com.velmevia.mobile.data.network.protocol.Error
import feedback.DialogBuilder

open class DormantNotificationActivity : BaseActivity() {

    lateinit var allAgreeCheckBox: AppCompatCheckedTextView
    lateinit var pushCheckBox: AppCompatCheckedTextView
    lateinit var emailCheckBox: AppCompatCheckedTextView
    lateinit var smsCheckBox: AppCompatCheckedTextView
    /**
     * Set when a submission starts, and cleared on an API error or when finishing, so a failed
     * update can be retried.
     */
    var isProcessing = false
    /**
     * Holds only the three channel boxes, not the agree-all box; both the sync logic and the
     * submission iterate this list.
     */
    val checkableViews = ArrayList<Checkable>()

    class CompleteClickListener(private val activity: DormantNotificationActivity) : DebouncedClickListener() {

        override fun onDebouncedClick(v: View) {
            activity.takeIf { !it.isProcessing }
                ?.also {
                    it.isProcessing = true

                    // Only views tagged with a PushType contribute, each as "isAgreed" plus its
                    // label mapped to its checked state, so the three tagged boxes give three
                    // entries.
                    val hm = mutableMapOf<String, Boolean>()
                    it.checkableViews.forEach { checkable ->
                        if (checkable is View) {
                            val b = checkable.isChecked
                            val tag = checkable.tag
                            if (tag is PushType) {
                                hm["isAgreed${tag.label}"] = b
                            }
                        }
                    }

                    // With no tagged channels there is nothing to send, so the screen finishes
                    // without an API call.
                    if(hm.isEmpty()) {
                        it.isProcessing = false
                        finishWithRestoreResult(activity = it)
                    } else {
                        ApiServices.userApi().updateNotificationSettings(hm)
                            .enqueue(MarketingUpdateCallback())
                    }
                }
        }

        inner class MarketingUpdateCallback : ApiCallbackV2<Notification>() {
            override fun onComplete(result: Notification?, error: Error?) {
                val notification = result

                // On error, shows the server message or the default string and clears isProcessing
                // so complete can be pressed again; without an error the screen finishes.
                error?.let {
                    DialogBuilder.showMessage(
                        activity,
                        it.messageOr(activity.getString(R.string.dormant_notification_update_fail_default_message)),
                    )
                    activity.isProcessing = false
                } ?: finishWithRestoreResult(activity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back finishes with the same OK result as a successful save, so skipping still reports
        // the restore as complete.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithRestoreResult(activity = this@DormantNotificationActivity)
            }
        })

        setContentView(R.layout.activity_dormant_notification)

        allAgreeCheckBox = findViewById<AppCompatCheckedTextView>(R.id.check_agree_all_marketing_channel)!!
            .apply {
                // Toggles every marketing channel along with the "agree all" box
                setOnClickListener {
                    toggle()
                    // toggle() runs first, so each channel copies the box's new state; tapping an
                    // unchecked box checks all three channels.
                    checkableViews.forEach { checkable -> checkable.isChecked = isChecked }
                }
            }

        findViewById<View>(R.id.action_check_agree_all_marketing_channel)!!
            .setOnClickListener { allAgreeCheckBox.performClick() }

        // Toggles a single channel and keeps the "agree all" box in sync
        val clickListener = View.OnClickListener { view ->
            (view as Checkable).toggle()
            // From all checked, unchecking email makes all{} false and clears agree-all; checking
            // email again sets it back.
            allAgreeCheckBox.isChecked = checkableViews.all { it.isChecked }
        }
        pushCheckBox = findViewById<AppCompatCheckedTextView>(R.id.cb_marketing_channel_push)!!
            .apply {
                setOnClickListener(clickListener)
            }

        emailCheckBox = findViewById<AppCompatCheckedTextView>(R.id.cb_marketing_channel_email)!!
            .apply {
                setOnClickListener(clickListener)
            }

        smsCheckBox = findViewById<AppCompatCheckedTextView>(R.id.cb_marketing_channel_sms)!!
            .apply {
                setOnClickListener(clickListener)
            }

        pushCheckBox.tag = PushType.MARKETING_PUSH
        emailCheckBox.tag = PushType.MARKETING_EMAIL
        smsCheckBox.tag = PushType.MARKETING_SMS
        checkableViews.add(pushCheckBox)
        checkableViews.add(emailCheckBox)
        checkableViews.add(smsCheckBox)

        findViewById<View>(R.id.action_skip_agree_notification)!!
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // This goes through the dispatcher callback registered above, so skipping ends
                    // in finishWithRestoreResult.
                    this@DormantNotificationActivity.onBackPressed()
                }
            })

        findViewById<View>(R.id.action_complete_notification)!!
            .setOnClickListener(CompleteClickListener(activity = this))

        with(allAgreeCheckBox) {
            // Starts with full consent; the states are set directly, so no click listeners run.
            isChecked = true
            pushCheckBox.isChecked = true
            emailCheckBox.isChecked = true
            smsCheckBox.isChecked = true
        }
    }

    companion object {

        /** Returns the restore-complete result to the caller and closes the screen. */
        @JvmStatic
        fun finishWithRestoreResult(activity: DormantNotificationActivity) {
            // Does nothing once the activity is finishing or destroyed, so an API callback that
            // arrives late has no effect.
            activity.takeUnless { ActivityUtils.isFinishingOrDestroyed(it) }
                ?.apply {
                    val i = Intent()
                        .apply {
                            putExtra("dormantRestoreComplete", true)
                        }
                    isProcessing = false
                    setResult(Activity.RESULT_OK, i)
                    finish()
                }
        }
    }
}
