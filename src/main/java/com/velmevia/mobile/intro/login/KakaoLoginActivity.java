/*
 * Logs in with Kakao and passes the OAuth access token to finishWithToken. onCreate uses the
 * KakaoTalk app when it is available and otherwise falls back to Kakao account login. Both paths
 * end in the static onLoginResult, which either finishes on error or finishes with the token.
 */
package com.velmevia.mobile.intro.login;

import android.os.Bundle;
import android.view.Window;

import com.kakao.sdk.auth.model.OAuthToken;

import app.login.TokenLoginActivity;
import com.kakao.sdk.user.UserApiClient;
import kotlin.Unit;

public class KakaoLoginActivity extends TokenLoginActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public String getProvider() {
        return "KAKAO".toLowerCase();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        UserApiClient userClient = UserApiClient.getInstance();
        // Picks app-based login when the KakaoTalk app can handle it; account login is the
        // fallback.
        if (userClient.isKakaoTalkLoginAvailable(this)) {
            userClient.loginWithKakaoTalk(this, (token, error) -> onLoginResult(this, token, error));
        } else {
            userClient.loginWithKakaoAccount(this, (token, error) -> onLoginResult(this, token, error));
        }
    }

    /**
     * Returns Unit.INSTANCE because the SDK's Kotlin callback expects a Unit result. On an error
     * it finishes without a token, on success it passes the token, and when both arguments are
     * null it does nothing.
     */
    public static Unit onLoginResult(KakaoLoginActivity activity, OAuthToken token, Throwable throwable) {
        if (throwable != null) {
            throwable.getMessage();
            throwable.printStackTrace();
            activity.finish();
        } else if (token != null) {
            String accessToken = token.getAccessToken();
            activity.finishWithToken(accessToken);
        }
        return Unit.INSTANCE;
    }
}
