// Stand-in for the legacy Naver login SDK (not served by any registry). The Naver sign-in service is
// not reached from this build: a login ends as failed (on the main thread), no token is ever held, and
// logging out cannot be confirmed by the service.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OAuthLogin {
    private static OAuthLogin instance;

    private String clientId;
    private String clientSecret;
    private String clientName;
    private String accessToken;

    private OAuthLogin() {
    }

    public static synchronized OAuthLogin getInstance() {
        if (instance == null) {
            instance = new OAuthLogin();
        }
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.clientName = clientName;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> handler.run(false));
    }

    /** The access token of the signed-in user, or null. */
    public String getAccessToken(Context context) {
        return accessToken;
    }

    /** Drops the local token; returns whether the service confirmed deleting it, which it cannot here. */
    public boolean logoutAndDeleteToken(Context context) {
        accessToken = null;
        return false;
    }
}
