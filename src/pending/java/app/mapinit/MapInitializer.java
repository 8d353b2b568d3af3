/*
 * Loads the native map library once per process. setAppContext keeps the first application context
 * it is given, and initMap loads through MapSdkLoader when a context is present, falling back to
 * System.loadLibrary.
 */
package app.mapinit;

import android.annotation.SuppressLint;
import android.content.Context;

import app.mapsdk.MapSdkLoader;

public final class MapInitializer {
    public static volatile boolean initialized = false;
    @SuppressLint("StaticFieldLeak")
    public static volatile Context appContext = null;

    public static void setAppContext(Context context) {
        // Double-checked locking on the volatile field keeps only the first context, stored as the
        // application context rather than the one passed in.
        if (appContext != null) return;
        synchronized (MapInitializer.class) {
            if (appContext == null) appContext = context.getApplicationContext();
        }
    }

    public static void initMap() {
        if (initialized) return;
        Context context;
        synchronized (MapInitializer.class) {
            if (initialized) return;
            // The flag is set before loading, so a load that fails is never retried by later
            // calls.
            initialized = true;
            context = appContext;
        }
        if (context != null) {
            try {
                new MapSdkLoader().load(context);
                return;
            } catch (Throwable ignored) {
            }
        }
        // Fall back to the plain system loader when no context is set or the loader failed
        System.loadLibrary("navermap");
    }
}
