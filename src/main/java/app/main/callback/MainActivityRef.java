/*
 * Holds a final reference to the MainActivityCompat given at construction.
 */
package app.main.callback;

import com.velmevia.mobile.main.MainActivityCompat;

public final class MainActivityRef {
    public final MainActivityCompat activity;

    public MainActivityRef(MainActivityCompat activity) {
        this.activity = activity;
    }
}
