// Stand-in for the Kakao ad tracker (not served by any registry): keeps the track id the app starts
// it with; no events are sent to Kakao from this build.
package com.kakao.ad.tracker;

import android.content.Context;

public final class KakaoAdTracker {
    private static final KakaoAdTracker instance = new KakaoAdTracker();

    private Context context;
    private String trackId;

    private KakaoAdTracker() {
    }

    public static KakaoAdTracker getInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return instance.trackId != null;
    }

    public synchronized void init(Context context, String trackId) {
        this.context = context.getApplicationContext();
        this.trackId = trackId;
    }
}
