package app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens KakaoTalk for Kakao links. */
public final class KakaoTalkLauncher {

    private KakaoTalkLauncher() {
    }

    /**
     * Opens KakaoTalk for a Kakao link that a web page asked for; without KakaoTalk, its store page
     * (as ReferralWebViewActivity does for kakaolink intents).
     */
    public static void openKakaoLink(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.kakao.talk");
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Neither KakaoTalk nor a store is installed.
        }
    }
}
