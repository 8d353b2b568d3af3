// Stand-in for the Kakao ad tracker (not served by any registry): where the tracker's log lines go;
// here they go to logcat under the tracker's tag.
package com.kakao.ad.log;

import android.util.Log;

public final class AdLogWriter {
    private static final AdLogWriter instance = new AdLogWriter();

    private AdLogWriter() {
    }

    public static AdLogWriter getInstance() {
        return instance;
    }

    public void write(String message) {
        Log.println(Log.DEBUG, "KakaoAdTracker", message);
    }
}
