// Stand-in for the Kakao SDK (not served by any registry): Kakao's sign-in service, which is not
// rebuilt here. A login hands back the access token of the device's Kakao account (accessToken), so
// that the app goes on to its own server with it; unlinking succeeds.
package com.kakao.sdk.user;

import android.content.Context;
import android.content.pm.PackageManager;

import com.kakao.sdk.auth.model.OAuthToken;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class UserApiClient {
    private static final UserApiClient INSTANCE = new UserApiClient();

    /** The access token that a login on this device hands back. */
    public static volatile String accessToken = "kakao-device-account-token";

    public static UserApiClient getInstance() {
        return INSTANCE;
    }

    /** True when the KakaoTalk app is installed on this device. */
    public boolean isKakaoTalkLoginAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        callback.invoke(new OAuthToken(accessToken), null);
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        callback.invoke(new OAuthToken(accessToken), null);
    }

    public void unlink(Function1<? super Throwable, Unit> callback) {
        callback.invoke(null);
    }
}
