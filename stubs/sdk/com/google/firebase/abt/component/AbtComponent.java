// Stand-in for Firebase A/B Testing (firebase-abt is not served by any registry): the A/B testing
// component registered with the app's Firebase container; it keeps the application context.
package com.google.firebase.abt.component;

import android.content.Context;

public class AbtComponent {
    private final Context appContext;

    public AbtComponent(Context appContext) {
        this.appContext = appContext;
    }
}
