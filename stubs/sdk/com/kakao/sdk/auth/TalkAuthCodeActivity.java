// Stand-in for the Kakao SDK (not served by any registry): the screen that asks KakaoTalk for a login
// code. KakaoTalk login is not reached from this build, so the request is answered at once as
// cancelled through the ResultReceiver the caller put in "key.result.receiver".
package com.kakao.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class TalkAuthCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ResultReceiver receiver = extras != null ? extras.getParcelable("key.result.receiver") : null;
        if (receiver != null) {
            receiver.send(RESULT_CANCELED, new Bundle());
        }
        finish();
    }
}
