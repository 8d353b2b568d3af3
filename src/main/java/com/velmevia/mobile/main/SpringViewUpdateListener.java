/*
 * Drives the inform container from a spring's value. The value sets both scales and a lift derived
 * from half the container height, and a value of 0 or below makes the container invisible.
 */
package com.velmevia.mobile.main;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

public final class SpringViewUpdateListener extends SimpleSpringListener {
    public final MainViewController host;

    public SpringViewUpdateListener(final MainViewController host) {
        this.host = host;
    }

    @Override
    public final void onSpringUpdate(final Spring spring) {
        final float currentValue = (float) spring.getCurrentValue();
        final int height = host.informContainer.getHeight() / 2;
        // At value 0 the offset is the full half-height, and at 1 it is 0. For example, a height
        // of 201 gives 100 by integer division, and a value of 0.25 then gives a translationY of
        // 75.
        final float translationY = height - (height * currentValue);

        host.informContainer.setVisibility((currentValue <= 0) ? View.INVISIBLE : View.VISIBLE);
        host.informContainer.setTranslationY(translationY);
        host.informContainer.setScaleX(currentValue);
        host.informContainer.setScaleY(currentValue);
    }
}
