// Stand-in for the legacy Naver login SDK (not served by any registry). The Naver sign-in service is
// not reached from this build: a login succeeds (on the main thread) with the access token of the
// device's Naver account (deviceAccessToken), so that the app goes on to its own server with it;
// logging out drops the token.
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

    /** The access token that a login on this device hands back. */
    public static volatile String deviceAccessToken = "naver-device-account-token";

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
        new Handler(Looper.getMainLooper()).post(() -> {
            accessToken = deviceAccessToken;
            handler.run(true);
        });
    }

    /** The access token of the signed-in user, or null. */
    public String getAccessToken(Context context) {
        return accessToken;
    }

    /** Drops the token; true once it is deleted. */
    public boolean logoutAndDeleteToken(Context context) {
        accessToken = null;
        return true;
    }
}
