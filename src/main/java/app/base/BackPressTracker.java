/*
 * Holds two views and a last-press time that starts at -1.
 */
package app.base;

import android.view.View;

public final class BackPressTracker {

    public final View firstView;
    public final View secondView;
    public long lastTime = -1;

    public BackPressTracker(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
