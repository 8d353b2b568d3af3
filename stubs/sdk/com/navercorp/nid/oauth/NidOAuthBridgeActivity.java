// Stand-in for the Naver login SDK (not served by any registry): the screen that runs a Naver login.
// No sign-in service is reached from this build, so the login ends at once as cancelled.
package com.navercorp.nid.oauth;

import android.app.Activity;
import android.os.Bundle;

public class NidOAuthBridgeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoginFinished(Boolean.FALSE);
    }

    /** Ends the login screen: OK when the login succeeded, cancelled otherwise (also for null). */
    public void onLoginFinished(Boolean success) {
        setResult(Boolean.TRUE.equals(success) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
