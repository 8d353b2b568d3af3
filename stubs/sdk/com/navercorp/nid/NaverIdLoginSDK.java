// Stand-in for the Naver login SDK (not served by any registry): keeps the client settings given at
// start-up. No Naver sign-in service is reached from this build.
package com.navercorp.nid;

import android.content.Context;

public final class NaverIdLoginSDK {
    private static Context applicationContext;
    private static String clientId;
    private static String clientSecret;
    private static String clientName;

    private NaverIdLoginSDK() {
    }

    public static void initialize(Context context, String clientId, String clientSecret, String clientName) {
        NaverIdLoginSDK.applicationContext = context.getApplicationContext();
        NaverIdLoginSDK.clientId = clientId;
        NaverIdLoginSDK.clientSecret = clientSecret;
        NaverIdLoginSDK.clientName = clientName;
    }
}
