package app.ui.support;

import android.view.View;

/**
 * Click listener that ignores a click arriving within 500 ms of the previous one.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        final long currentClickTime = System.currentTimeMillis();
        long diff = currentClickTime - lastClickTime;
        // The time is updated even for ignored clicks, so taps kept under 500 ms apart are all
        // ignored after the first.
        if (diff > 500) {
            onDebouncedClick(v);
        }
        lastClickTime = currentClickTime;
    }

    public abstract void onDebouncedClick(View v);
}
