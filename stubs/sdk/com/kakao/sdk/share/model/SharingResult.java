// Stand-in for the Kakao SDK (not served by any registry): the result of preparing a Kakao share,
// i.e. the intent that opens KakaoTalk with it.
package com.kakao.sdk.share.model;

import android.content.Intent;

public class SharingResult {
    private final Intent intent;

    public SharingResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public String toString() {
        return "SharingResult(intent=" + intent + ")";
    }
}
