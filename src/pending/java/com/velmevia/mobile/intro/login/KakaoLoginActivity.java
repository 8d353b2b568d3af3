package com.velmevia.mobile.intro.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.Window;

import com.kakao.sdk.auth.TalkAuthCodeActivity;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;

import app.base.BaseActivity;
import ce.Charsets;
import k9.KakaoAuthService;
import k9.KakaoLoginCallbackWrapper;
import k9.KakaoUserClient;
import od.Unit;
import p9.Logger;

public class KakaoLoginActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public String getProviderName() {
        return "KAKAO".toLowerCase();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        KakaoUserClient userClient = KakaoUserClient.getInstance();
        // Picks the KakaoTalk app flow when the app can log in, otherwise falls back to the Kakao
        // account flow.
        if (userClient.authService.isTalkLoginAvailable(this)) {
            // Login through the KakaoTalk app (PKCE authorization code flow)
            KakaoAuthService.Pkce pkce = KakaoAuthService.pkce;
            // The verifier stays local and is handed to the callback wrapper; only its S256
            // challenge goes into the intent.
            String codeVerifier = pkce.newCodeVerifier();
            KakaoAuthService authService = userClient.authService;
            KakaoLoginCallbackWrapper callback = new KakaoLoginCallbackWrapper(userClient,
                    (token, error) -> onLoginResult(this, token, error), codeVerifier);
            // Checks availability a second time, so the not-supported error reaches the same
            // callback as other failures.
            if (!authService.isTalkLoginAvailable(this)) {
                callback.invoke(null, new ClientError(ClientErrorCause.NotSupported, "KakaoTalk not installed"));
            } else {
                try {
                    String clientId = authService.appInfo.getClientId();
                    String redirectUri = authService.appInfo.getRedirectUri();
                    String kaHeader = authService.contextInfo.getKaHeader();
                    Bundle extraParams = new Bundle();
                    String approvalType = authService.approvalType.getValue();
                    // approval_type is sent only when set; a null value is left out of the extras.
                    if (approvalType != null) {
                        extraParams.putString("approval_type", approvalType);
                    }
                    // The challenge is computed over the UTF-8 bytes of the verifier, matching the
                    // "S256" method declared next.
                    byte[] bytes = codeVerifier.getBytes(Charsets.UTF_8);
                    extraParams.putString("code_challenge", pkce.codeChallenge(bytes));
                    extraParams.putString("code_challenge_method", "S256");
                    ResultReceiver receiver = authService.createResultReceiver(callback);
                    Intent intent = new Intent(this, TalkAuthCodeActivity.class);
                    Intent loginIntent = new Intent("com.kakao.talk.intent.action.CAPRI_LOGGED_IN_ACTIVITY")
                            .addCategory("android.intent.category.DEFAULT");
                    Intent talkIntent = intent.putExtra("key.login.intent",
                            loginIntent.putExtra("com.kakao.sdk.talk.appKey", clientId)
                            .putExtra("com.kakao.sdk.talk.redirectUri", redirectUri)
                            .putExtra("com.kakao.sdk.talk.kaHeader", kaHeader)
                            .putExtra("com.kakao.sdk.talk.extraparams", extraParams))
                            .putExtra("key.request.code", 10012)
                            .putExtra("key.result.receiver", receiver);
                    startActivity(talkIntent);
                } catch (Throwable e) {
                    Logger.logThrowable(Logger.holder.getInstance(), e, 5);
                    callback.invoke(null, e);
                }
            }
        } else {
            userClient.loginWithKakaoAccount(this, (token, error) -> onLoginResult(this, token, error));
        }
    }

    /**
     * Shared by both login paths; an error finishes the activity, and a token is forwarded, while
     * a null token with no error does nothing.
     */
    public static Unit onLoginResult(KakaoLoginActivity activity, OAuthToken token, Throwable throwable) {
        if (throwable != null) {
            throwable.getMessage();
            throwable.printStackTrace();
            activity.finish();
        } else if (token != null) {
            String accessToken = token.getAccessToken();
            activity.onAccessTokenReceived(accessToken);
        }
        return Unit.INSTANCE;
    }
}
