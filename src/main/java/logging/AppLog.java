package logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's debug log. Lines reach android.util.Log only while DEBUG is on; IntroActivity turns it
 * on for non-production servers and the hidden ###showLog / ###closeLog search commands toggle it.
 * The HTTP logging level follows DEBUG as well.
 */
public final class AppLog {
    private static final String TAG = "AppLog";

    public static boolean DEBUG = false;

    private AppLog() {
    }

    public static void setDebugEnabled(boolean enabled) {
        DEBUG = enabled;
    }

    public static void setEnabled(boolean enabled) {
        setDebugEnabled(enabled);
    }

    public static void debug(String message) {
        if (DEBUG) Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        debug(message);
    }

    public static void logDebug(String message) {
        debug(message);
    }

    public static void d(String message) {
        debug(message);
    }

    public static void info(String message) {
        if (DEBUG) Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        if (DEBUG) Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        error(message);
    }

    public static void e(String message) {
        error(message);
    }

    public static void error(Throwable t) {
        if (DEBUG) Log.e(TAG, String.valueOf(t), t);
    }

    public static void logError(Throwable t) {
        error(t);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void d(Throwable t) {
        if (DEBUG) Log.d(TAG, String.valueOf(t), t);
    }

    /** Reported to Crashlytics whether or not DEBUG is on. */
    public static void recordException(Throwable t) {
        error(t);
        FirebaseCrashlytics.getInstance().recordException(t);
    }
}
