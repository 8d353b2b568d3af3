// Stand-in for the Kakao SDK (not served by any registry): Kakao's sign-in service, which is not
// rebuilt here. Every login and unlink ends with a ClientError, as when Kakao can't be reached.
package com.kakao.sdk.user;

import android.content.Context;
import android.content.pm.PackageManager;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class UserApiClient {
    private static final UserApiClient INSTANCE = new UserApiClient();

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
        callback.invoke(null, unavailable());
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        callback.invoke(null, unavailable());
    }

    public void unlink(Function1<? super Throwable, Unit> callback) {
        callback.invoke(unavailable());
    }

    private static ClientError unavailable() {
        return new ClientError(ClientErrorCause.NotSupported, "Kakao sign-in is not available");
    }
}
