/*
 * Renders any restore step in one shared layout and sends its button clicks to the hosting
 * DormantRestoreActivity. The step comes from the fragment's arguments in onCreate, and
 * onViewCreated fills the title, subtitle, image and buttons from that step's resources. The
 * activity sets listener after creating or reusing the fragment. Clicks reach the activity by
 * casting the listener to DormantRestoreListener. The negative button runs the activity's back
 * handling. The positive button acts on the activity's currentStep: it starts the restore, dials
 * the customer center, or begins a re-login through LoginFlow or the login screen.
 */
package com.velmevia.mobile.intro.dormant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmevia.mobile.R
import com.velmevia.mobile.intro.dormant.data.DormantAccount
import app.common.AppPreferences
import app.common.ViewUtils
import java.util.Locale
import app.common.CustomerCenter
import login.LoginFlow
import login.SignUpProvider
import restore.RestoreStep
import app.ui.support.DebouncedClickListener

/**
 * Common fragment for dormant account restore step.
 */
class DormantRestoreStepFragment : Fragment() {

    /**
     * Interface used to receive event callback from current fragment.
     */
    interface StepListener

    /**
     * The restore step associated with this fragment.
     */
    var step: RestoreStep? = null

    /**
     * The listener that receives the button events.
     */
    var listener: StepListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a RestoreStep value is kept. A missing or different value leaves step null, and
        // onViewCreated then leaves the layout unfilled with no click handlers.
        arguments?.let { args ->
            args.getSerializable(ARGUMENT_NAME_STEP)?.let { value ->
                if (value is RestoreStep) {
                    step = value
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container is passed only for layout parameters; the fragment manager attaches the
        // view itself.
        return inflater.inflate(
            R.layout.fragment_dormant_restore,
            container,
            /* attachToRoot = */ false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val step = step ?: return

        // Each of these lookups requires the layout to contain the id, because a missing view
        // throws.
        view.findViewById<TextView>(R.id.tv_dormant_restore_title)!!.let { textView ->
            textView.setText(step.titleRes)
        }

        view.findViewById<TextView>(R.id.tv_dormant_restore_sub_title)!!.let { textView ->
            textView.setText(step.subtitleRes)
        }

        // A null imageRes leaves whatever image the layout already defines.
        view.findViewById<ImageView>(R.id.iv_dormant_restore_image)!!.let { imageView ->
            step.imageRes?.let { res -> imageView.setImageResource(res) }
        }

        // The button is hidden when the step has no negative text, and it is shown only when that
        // text has been set.
        view.findViewById<TextView>(R.id.action_dormant_restore_negative)!!
            .let { negativeBtn ->
                step.negativeButtonRes?.let { res -> negativeBtn.setText(res) }
                ViewUtils.setVisible(negativeBtn, step.negativeButtonRes != null)

                // A negative click calls the activity's onBackPressed, so it follows the same path
                // as system back: it is ignored while processing, and otherwise asks for
                // confirmation or finishes depending on the step.
                negativeBtn.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(clickedView: View) {
                        // The click does nothing until the activity's showStep has set the
                        // listener.
                        listener?.let { listener ->
                            (listener as DormantRestoreListener).activity.onBackPressed()
                        }
                    }
                })
            }

        view.findViewById<TextView>(R.id.action_dormant_restore_positive)!!
            .let { positiveBtn ->
                positiveBtn.setText(step.positiveButtonRes)

                positiveBtn.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(clickedView: View) {
                        listener?.let { listener ->
                            with((listener as DormantRestoreListener).activity) {
                                // The code reads the activity's currentStep, not this fragment's
                                // step. They match because showStep sets currentStep whenever it
                                // shows a fragment.
                                when (currentStep!!.ordinal) {
                                    // Ordinals 0 and 1 start the restore, ordinal 2 dials the
                                    // customer center, and ordinal 3 begins the re-login.
                                    0, 1 -> {
                                        startRestore()
                                    }

                                    2 -> {
                                        CustomerCenter.dial(this)
                                    }

                                    3 -> {
                                        // Sets isProcessing to block back presses and repeated
                                        // taps during the login. Resetting socialLoginAttempted
                                        // lets the first error of this attempt relaunch a social
                                        // login screen in LoginResultCallback.
                                        if (!isProcessing) {
                                            isProcessing = true
                                            socialLoginAttempted = false

                                            val signType = account?.signType

                                            // An account without a sign type goes straight to the
                                            // login screen.
                                            if (signType == null) {
                                                openLoginScreen()
                                            } else {
                                                // One LoginFlow is kept on the activity, and its
                                                // results go to LoginResultCallback.
                                                if (loginManager == null) {
                                                    loginManager = LoginFlow(
                                                        AppPreferences(this),
                                                        LoginResultCallback(this)
                                                    )
                                                }

                                                // Ordinals 0 to 2 sign in again with the stored
                                                // access token and the provider name lowercased in
                                                // the default locale. Ordinal 3 uses the stored
                                                // email and password, and other ordinals do nothing,
                                                // which leaves isProcessing set.
                                                when (signType.ordinal) {
                                                    0, 1, 2 -> {
                                                        loginManager!!.signInWithSocial(
                                                            account!!.accessToken,
                                                            signType.name.lowercase(Locale.getDefault())
                                                        )
                                                    }

                                                    3 -> {
                                                        // Signs in again with the stored email and password.
                                                        val flow = loginManager!!
                                                        val dormantAccount = account!!
                                                        val email = dormantAccount.email
                                                        val password = dormantAccount.password
                                                        val pendingAccount = DormantAccount()
                                                        // The pending account is attached to the flow before
                                                        // signInWithEmail is called, so the flow holds it
                                                        // for the whole request.
                                                        flow.dormantAccount = pendingAccount
                                                        pendingAccount.signType = SignUpProvider.EMAIL
                                                        pendingAccount.email = email
                                                        pendingAccount.password = password
                                                        flow.signInWithEmail(email, password)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
            }
    }

    companion object {
        /**
         * The argument name used for restore step type.
         */
        internal const val ARGUMENT_NAME_STEP = "dormantRestoreStep"
    }
}
