/*
 * Restores a dormant account and then signs the user in again. The account is read in onCreate
 * from the intent extra or from saved state, and step screens are swapped into a single container
 * by showStep. startRestore calls the restore endpoint and then pollRestoreProgress, which polls
 * the status once per second and passes the progress to a dialog. When the dialog's animation ends
 * at 100 or more, the COMPLETE step is shown. Failures lead to the RETRY step, or to FAILURE once
 * the retry limit is passed. isProcessing guards against repeated taps and blocks back navigation
 * while the restore or a login attempt is running.
 */
package com.velmevia.mobile.intro.dormant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import app.network.api.ApiServices
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.model.user.RestoreProgress
import com.velmevia.mobile.data.network.model.user.UserSeq
import com.velmevia.mobile.data.network.protocol.Error
import com.velmevia.mobile.intro.dormant.data.DormantAccount
import com.velmevia.mobile.intro.login.LoginActivity
import app.common.ActivityUtils
import app.common.AppPreferences
import app.dialog.ProgressDialogFragment
import feedback.DialogBuilder
import app.dialog.DialogParams
import login.LoginFlow
import login.SignUpProvider
import org.parceler.Parcels
import restore.RestoreStep
import app.ui.DormantRestoreCallback

class DormantRestoreActivity : AppCompatActivity() {

    /**
     * Built in onCreate before any step can start a restore. setProgress values drive its
     * animation, and the listener attached in onCreate ends the restore when an animation finishes
     * at 100 or more.
     */
    lateinit var progressDialog: ProgressDialogFragment

    /**
     * Created on the first poll and cleared in onDestroy. It carries only the delayed poll
     * messages.
     */
    var handler: Handler? = null

    lateinit var activityHelper: AppPreferences

    /**
     * Launcher for social login activities (Naver, Kakao, Facebook).
     */
    lateinit var socialLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * Launcher for the login screen.
     */
    lateinit var loginLauncher: ActivityResultLauncher<Intent>

    /**
     * Created by the step fragment's positive button on the first re-login and reused after that.
     * The social login launcher result dereferences it directly.
     */
    var loginManager: LoginFlow? = null

    /**
     * Null when neither the intent nor the saved state holds an account. startRestore and
     * pollRestoreProgress treat that as a failed restore.
     */
    var account: DormantAccount? = null

    /**
     * Set while a restore or a login attempt is running. It is cleared on failure, on completion,
     * on a cancelled launcher result, and on some login errors.
     */
    var isProcessing = false

    /**
     * Whether a login error has already been handled in the current login
     * attempt; any further error opens the login screen.
     */
    var socialLoginAttempted = false

    /**
     * The number of times the restore step has been retried.
     */
    var retryCount = 0

    /**
     * The user sequence number attached to restore account.
     */
    var userSeq = 0L

    /**
     * The current restore step.
     */
    var currentStep: RestoreStep? = null

    /**
     * Polls the restore progress and shows it in a progress bar.
     */
    fun pollRestoreProgress() {
        // The callback reacts only to the poll message code by polling again, which forms the
        // loop. Other messages return false, so they fall through to the handler's own handling.
        if (handler == null) {
            handler = Handler(Handler.Callback { msg ->
                if (msg.what == DORMANT_RESTORE_PROGRESS_REQUEST_CODE) {
                    pollRestoreProgress()
                    return@Callback true
                }

                return@Callback false
            })
        } else {
            // Drops any queued poll so that a direct call never leaves two delayed polls pending.
            handler?.removeMessages(DORMANT_RESTORE_PROGRESS_REQUEST_CODE)
        }

        val dormantAccount = account ?: run {
            onRestoreFailed()
            return
        }

        // A null body ends the restore as a failure. An incomplete result schedules the next poll
        // first and then shows the reported progress.
        ApiServices.authApi().getDormantRestoreStatus(dormantAccount.bearerToken)
            .enqueue(object : ApiCallbackV2<RestoreProgress>() {
                override fun onComplete(obj: RestoreProgress?, error: Error?) {
                    val result = obj
                    if (result != null) {
                        if (result.isComplete) {
                            // 120 is deliberately above the 100 threshold checked in
                            // onAnimationEnd, so finishing this animation shows the COMPLETE step.
                            progressDialog.setProgress(120)
                        } else {
                            // The loop continues every 1000 ms until the result is complete, a
                            // body is missing, or onDestroy clears the handler.
                            handler?.sendEmptyMessageDelayed(
                                DORMANT_RESTORE_PROGRESS_REQUEST_CODE,
                                RESTORE_PROGRESS_UPDATE_INTERVAL_MILLIS
                            )

                            progressDialog.setProgress(result.progress)
                        }
                    } else {
                        onRestoreFailed()
                    }
                }
            })
    }

    /**
     * Opens the login screen in login mode.
     */
    fun openLoginScreen() {
        // Only an EMAIL sign type pre-fills the address; every other type passes null. An OK
        // result from this screen arrives in loginLauncher, which fetches notifications.
        val dormantAccount = account
        val intent = LoginActivity.newIntent(
            this,
            true,
            if (dormantAccount?.signType == SignUpProvider.EMAIL) {
                dormantAccount.email
            } else {
                null
            },
            getString(R.string.dormant_restore_complete_login_fail_message)
        )

        // newIntent can return null, and in that case nothing is launched.
        if (intent != null) {
            loginLauncher.launch(intent)
        }
    }

    /**
     * Triggers the process to restore a dormant account.
     */
    fun startRestore() {
        // A missing account counts as a failure and uses up one retry.
        val dormantAccount = account ?: run {
            onRestoreFailed()
            return
        }

        // Ignores repeated taps while an earlier restore or login attempt is still running.
        if (isProcessing) {
            return
        }

        isProcessing = true
        // Resets the progress to 0 before showing the dialog, so a retry starts from zero instead
        // of from the last value.
        progressDialog.setProgress(0)
        progressDialog.show(this, "ProgressDialog")

        ApiServices.authApi().restoreDormantAccount(dormantAccount.bearerToken)
            .enqueue(object : ApiCallbackV2<UserSeq>() {
                override fun onComplete(obj: UserSeq?, error: Error?) {
                    // The response can arrive after the activity is finishing, so all UI work is
                    // skipped in that case.
                    if (ActivityUtils.isFinishingOrDestroyed(this@DormantRestoreActivity)) {
                        return
                    }

                    if (error != null) {
                        onRestoreFailed()
                        return
                    }

                    // Polling starts whenever no error was reported, even if the body is null.
                    // userSeq changes only when a body is present.
                    val result = obj
                    if (result != null) {
                        userSeq = result.userSeq
                    }

                    pollRestoreProgress()
                }
            })
    }

    /**
     * Called when the dormant account restore fails.
     */
    fun onRestoreFailed() {
        // With RETRY_LIMIT 1, the first failure makes retryCount 1 and shows RETRY. The second
        // failure makes it 2, which is more than 1, and shows FAILURE.
        if (!ActivityUtils.isFinishingOrDestroyed(this)) {
            progressDialog.dismiss()

            retryCount += 1
            if (retryCount > RETRY_LIMIT) {
                showStep(RestoreStep.FAILURE)
            } else {
                showStep(RestoreStep.RETRY)
            }
        }

        // Cleared even while finishing, so the flag never stays set after a failure.
        isProcessing = false
    }

    /**
     * Shows a restore step by its type.
     *
     * @param step The restore step.
     */
    fun showStep(step: RestoreStep) {
        if (ActivityUtils.isFinishingOrDestroyed(this)) {
            return
        }

        // The step name serves as the fragment tag, so showing a step again reuses a fragment that
        // is still attached. Only a new fragment receives the step through its arguments.
        val tag = step.name

        val fragment = (supportFragmentManager.findFragmentByTag(tag) as? DormantRestoreStepFragment)
            ?: DormantRestoreStepFragment()
                .also { fragment ->
                    val args = Bundle()
                    args.putSerializable(DormantRestoreStepFragment.ARGUMENT_NAME_STEP, step)

                    fragment.arguments = args
                }

        // currentStep drives back handling and the fragment's positive button. The listener is a
        // plain field and is not in the arguments, so it is set again on every call, including for
        // reused fragments.
        currentStep = step
        fragment.listener = DormantRestoreListener(this)

        // Only the enter and exit animations slide, while pop animations are off.
        // commitAllowingStateLoss lets the transaction run from network callbacks even after the
        // state has been saved.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                0,
                0
            )
            .replace(R.id.view_dormant_restore_container, fragment, tag)
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityHelper = AppPreferences(this)

        // The intent extra wins over the saved state. If neither holds an account, the cast yields
        // null.
        account = Parcels.unwrap<Any>(
            intent.getParcelableExtra<Parcelable>(EXTRA_ACCOUNT)
                ?: savedInstanceState?.getParcelable<Parcelable>(EXTRA_ACCOUNT)
        ) as DormantAccount?

        // Launcher for the social login Activities (NaverLoginActivity /
        // KakaoLoginActivity / FacebookLoginActivity).
        socialLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // An OK result with data passes the returned token and provider back to the
                    // login flow and keeps isProcessing set while that sign-in runs. A cancel or a
                    // missing data intent clears the flag so the user can tap again.
                    result.data?.let { data ->
                        val accessToken = data.getStringExtra(SOCIAL_LOGIN_EXTRA_ACCESS_TOKEN)
                        val provider = data.getStringExtra(SOCIAL_LOGIN_EXTRA_PROVIDER)

                        loginManager!!.signInWithSocial(accessToken, provider)
                        return@registerForActivityResult
                    }
                }

                isProcessing = false
            }

        // Launcher for LoginActivity.
        loginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A successful login from LoginActivity continues the same way as a successful
                    // LoginFlow sign-in: it fetches notifications with DormantRestoreCallback.
                    ApiServices.userApi().getNotifications()
                        .enqueue(DormantRestoreCallback(this))
                } else {
                    isProcessing = false
                }
            }

        // The account is already held in the field, and onSaveInstanceState writes it to the saved
        // state.
        intent.removeExtra(EXTRA_ACCOUNT)

        val message = getString(R.string.dormant_restore_progress_title)
        val dialog = ProgressDialogFragment()
        val dialogArgs = Bundle()
        // Sets a determinate dialog with the restore title as its message, so setProgress values
        // take effect.
        dialogArgs.putString("progress_message", message)
        dialogArgs.putBoolean("progress_infinite", false)
        dialog.arguments = dialogArgs
        progressDialog = dialog
        // Runs at the end of each progress animation. Only a value of 100 or more, such as the 120
        // set on completion, dismisses the dialog, shows COMPLETE and clears isProcessing.
        val animatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (progressDialog.progress >= 100) {
                    progressDialog.dismiss()
                    showStep(RestoreStep.COMPLETE)
                    isProcessing = false
                }
            }
        }
        dialog.animatorListener = animatorListener
        // Re-registers the listener on an animation view that already exists.
        dialog.progressView?.let { animationView ->
            animationView.removeAnimatorListener(animatorListener)
            animationView.addAnimatorListener(dialog.animatorListener)
        }

        setContentView(R.layout.activity_dormant_restore)
        // NOTICE is the first step shown; everything after it follows from button clicks and
        // restore results.
        showStep(RestoreStep.NOTICE)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back presses are ignored while a restore or login is running.
                if (isProcessing) {
                    return
                }

                val step = currentStep ?: return

                // Dispatches on the RestoreStep ordinal. Ordinal 0 asks for confirmation, ordinals
                // 1 and 2 close the screen, and any other step ignores back.
                when (step.ordinal) {
                    0 -> {
                        DialogBuilder(this@DormantRestoreActivity).let { builder ->
                            val params = builder.params
                            // Because the dialog is not cancelable, it closes only through one of
                            // its buttons.
                            params.cancelable = false
                            builder.setTitleRes(R.string.dormant_restore_cancel_dialog_title)
                            builder.setMessageRes(R.string.dormant_restore_cancel_dialog_message)
                            builder.setNeutralButtonRes(R.string.cancel)
                            builder.setNegativeButtonRes(R.string.dormant_restore_cancel_dialog_negative)
                            // The negative button leaves the restore.
                            params.listener = DialogParams.DialogListener { _, isPositive ->
                                if (!isPositive) {
                                    finish()
                                }
                            }

                            builder.show()
                        }
                    }

                    1, 2 -> {
                        finish()
                    }

                    else -> {
                        /* do nothing. */
                    }
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Wraps the account with Parcels so that onCreate can unwrap it after recreation.
        account?.let { outState.putParcelable(EXTRA_ACCOUNT, Parcels.wrap(it)) }
    }

    override fun onDestroy() {
        // Removes queued poll messages so the polling loop stops with the activity.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * The message code that marks the delayed poll messages.
         */
        private const val DORMANT_RESTORE_PROGRESS_REQUEST_CODE = 10103

        private const val RESTORE_PROGRESS_UPDATE_INTERVAL_MILLIS = 1_000L

        /**
         * Allows one RETRY step; the next failure shows FAILURE.
         */
        private const val RETRY_LIMIT = 1

        private const val EXTRA_ACCOUNT = "dormantAccount"

        /**
         * Keys read from the result intent of the social login activities.
         */
        private const val SOCIAL_LOGIN_EXTRA_ACCESS_TOKEN = "EXTRA_ACCESS_TOKEN"

        private const val SOCIAL_LOGIN_EXTRA_PROVIDER = "EXTRA_PROVIDER"
    }
}
