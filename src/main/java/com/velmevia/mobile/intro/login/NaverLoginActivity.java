/*
 * Handles Naver OAuth login and logout around a single OAuthLogin instance shared through a static
 * field. onCreate starts the Naver login activity with a NaverLoginHandler, and that handler
 * passes the access token, or null on failure, to finishWithToken. NaverLogoutTask calls
 * logoutAndDeleteToken off the UI thread and reports the outcome on the UI thread. Every path gets
 * the client through getOAuthLogin, which sets it up on first use.
 */
package com.velmevia.mobile.intro.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.velmevia.mobile.R;

import app.login.TokenLoginActivity;
import app.common.ActivityUtils;
import feedback.ToastHelper;

import java.lang.ref.WeakReference;

public class NaverLoginActivity extends TokenLoginActivity {
    public static OAuthLogin oauthLogin = null;

    @Override
    public String getProvider() {
        return "NAVER".toLowerCase();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If no activity can handle the Naver login intent, a toast is shown and this activity
            // is left open.
            getOAuthLogin(this).startOauthLoginActivity(this, new NaverLoginHandler(this));
        } catch (ActivityNotFoundException activityNotFoundException) {
            ToastHelper.showMessage(this, "Naver 앱을 찾을 수 없습니다.", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sets up the instance lazily with the client id, secret and name from string resources. Only
     * the first call's context is used for init; later calls return the stored instance and ignore
     * their context.
     */
    public static OAuthLogin getOAuthLogin(Context context) {
        if (oauthLogin == null) {
            oauthLogin = OAuthLogin.getInstance();
            oauthLogin.init(context,
                    context.getString(R.string.naver_oauth_client_id),
                    context.getString(R.string.naver_oauth_client_secret),
                    context.getString(R.string.naver_oauth_client_name));
        }
        return oauthLogin;
    }

    // implements the OAuthLoginHandler
    public static class NaverLoginHandler extends OAuthLoginHandler {
        /**
         * A weak reference, so a pending login callback does not keep a destroyed activity in
         * memory.
         */
        public final WeakReference<TokenLoginActivity> activityRef;

        public NaverLoginHandler(TokenLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run(boolean success) {
            TokenLoginActivity activity = activityRef.get();

            // Skips delivering the result when the activity is gone or finishing.
            if (!ActivityUtils.isFinishing(activity)) {
                if (success) {
                    // The token is read from the shared OAuthLogin after a successful login.
                    String accessToken = getOAuthLogin(activity).getAccessToken(activity);
                    activity.finishWithToken(accessToken);
                } else {
                    activity.finishWithToken(null);
                }
            }
        }
    }

    public static class NaverLogoutTask extends AsyncTask<Void, Void, Boolean> {
        public final WeakReference<Activity> activityRef;
        public final Runnable onLogoutSuccess;

        public NaverLogoutTask(Activity activity, Runnable onLogout) {
            this.activityRef = new WeakReference<>(activity);
            this.onLogoutSuccess = onLogout;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            Activity activity = activityRef != null ? activityRef.get() : null;
            // Short-circuits: if the activity is finishing, logout is not attempted and false is
            // returned, which leads to the network error toast.
            return !ActivityUtils.isFinishing(activity) && getOAuthLogin(activity).logoutAndDeleteToken(activity);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Checks for null before unboxing, so a null result follows the error branch instead
            // of throwing.
            if (result != null && result) {
                onLogoutSuccess.run();
            } else if (activityRef != null) {
                ToastHelper.showResource(activityRef.get(), R.string.network_error, Toast.LENGTH_SHORT);
            }
        }
    }
}
