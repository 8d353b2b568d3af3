// Stand-in for Firebase A/B Testing (firebase-abt is not served by any registry): builds its component
// from the app's Firebase container.
package com.google.firebase.abt.component;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public class AbtRegistrar {
    public static AbtComponent createAbtComponent(ComponentContainer container) {
        return new AbtComponent(container.get(Context.class));
    }
}
