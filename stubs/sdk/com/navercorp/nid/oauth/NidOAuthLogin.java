// Stand-in for the Naver login SDK (not served by any registry): token calls to the Naver sign-in
// service. That service is not reached from this build, so every call ends in onFailure (no HTTP
// response), delivered on the main thread.
package com.navercorp.nid.oauth;

import android.os.Handler;
import android.os.Looper;

public class NidOAuthLogin {
    public NidOAuthLogin() {
    }

    /** Asks the service to delete the user's token (unlink). */
    public void callDeleteTokenApi(OAuthLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure(0, "Naver sign-in service is not available in this build"));
    }
}
