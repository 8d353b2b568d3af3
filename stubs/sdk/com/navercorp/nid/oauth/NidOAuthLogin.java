// Stand-in for the Naver login SDK (not served by any registry): token calls to the Naver sign-in
// service, which is not reached from this build. Deleting the token (unlink) succeeds, on the main
// thread.
package com.navercorp.nid.oauth;

import android.os.Handler;
import android.os.Looper;

public class NidOAuthLogin {
    public NidOAuthLogin() {
    }

    /** Asks the service to delete the user's token (unlink). */
    public void callDeleteTokenApi(OAuthLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
