// Stand-in for the Kakao SDK (not served by any registry): Kakao share. It prepares a text and its
// link as KakaoTalk receives them (the intent to open), or fails when KakaoTalk is not installed.
package com.kakao.sdk.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.share.model.SharingResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ShareClient {
    private static final ShareClient INSTANCE = new ShareClient();

    public static ShareClient getInstance() {
        return INSTANCE;
    }

    /** Hands the callback the intent that shares the text and link in KakaoTalk, or a ClientError. */
    public void shareDefault(Context context, String text, String link, Function2<Object, Object, Unit> callback) {
        try {
            context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.invoke(null, new ClientError(ClientErrorCause.NotSupported, "KakaoTalk is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.kakao.talk").setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link == null ? text : text + "\n" + link);
        callback.invoke(new SharingResult(intent), null);
    }
}
