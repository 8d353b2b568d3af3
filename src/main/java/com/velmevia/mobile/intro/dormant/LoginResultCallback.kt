/*
 * Handles LoginFlow results for the re-login that follows a completed restore. A success fetches
 * notifications with DormantRestoreCallback. An error checks the activity's socialLoginAttempted
 * flag, which the step fragment resets before each attempt. Only the first error with a social
 * sign-in code can launch a provider login activity through the activity's socialLoginLauncher,
 * and the result of that activity feeds signInWithSocial again.
 */
package com.velmevia.mobile.intro.dormant

import android.content.Intent
import com.velmevia.mobile.data.network.config.ErrorCode
import com.velmevia.mobile.data.network.protocol.Error
import com.velmevia.mobile.intro.login.FacebookLoginActivity
import com.velmevia.mobile.intro.login.KakaoLoginActivity
import com.velmevia.mobile.intro.login.NaverLoginActivity
import app.network.api.ApiServices
import login.LoginFlow
import app.ui.DormantRestoreCallback

/**
 * Receives login results while a dormant account is being restored.
 *
 * The first social login failure opens the matching social login screen
 * again; any other error opens the login screen.
 */
class LoginResultCallback(
    val activity: DormantRestoreActivity
) : LoginFlow.ResultListener {

    /**
     * Continues the same way as an OK result from the login screen.
     */
    override fun onSuccess() {
        ApiServices.userApi().getNotifications()
            .enqueue(DormantRestoreCallback(activity))
    }

    override fun onError(error: Error) {
        // Setting the flag here means that a second error in the same attempt skips to the login
        // screen.
        if (!activity.socialLoginAttempted) {
            activity.socialLoginAttempted = true

            when (ErrorCode.getCode(error.code)) {
                ErrorCode.SIGN_IN_FACEBOOK_FAIL,
                ErrorCode.SIGN_IN_NAVER_FAIL,
                ErrorCode.SIGN_IN_KAKAO_FAIL -> {
                    val signType = activity.account?.signType
                    if (signType != null) {
                        // Ordinals 0, 1 and 2 relaunch the Naver, Kakao and Facebook login
                        // activities, and ordinal 3 opens the login screen.
                        when (signType.ordinal) {
                            0 -> {
                                activity.socialLoginLauncher.launch(
                                    Intent(activity, NaverLoginActivity::class.java)
                                )
                                return
                            }

                            1 -> {
                                activity.socialLoginLauncher.launch(
                                    Intent(activity, KakaoLoginActivity::class.java)
                                )
                                return
                            }

                            2 -> {
                                activity.socialLoginLauncher.launch(
                                    Intent(activity, FacebookLoginActivity::class.java)
                                )
                                return
                            }

                            3 -> {
                                activity.openLoginScreen()
                                return
                            }
                        }
                    }

                    // Reached when the sign type is null or its ordinal is outside 0 to 3. It only
                    // clears isProcessing and opens no screen.
                    activity.isProcessing = false
                    return
                }

                else -> {
                }
            }
        }

        // Reached on a first error with any other code, and on every later error of the attempt.
        activity.openLoginScreen()
    }
}
