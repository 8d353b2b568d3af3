/*
 * Casts a reverse-geocoding result to the address string and, only while the held activity is
 * neither finishing nor destroyed, posts a DispatchRunnable carrying that string, the code 18 and
 * this callback to the UI thread.
 */
package com.velmevia.mobile.parkinglot.reg.normal;

import android.app.Activity;
import android.support.v4.media.SuccessCallback;

import app.common.ActivityUtils;
import app.task.DispatchRunnable;

public final class AddressSuccessCallback extends SuccessCallback {
    public final RegAddResidentAddressActivity activity;

    public AddressSuccessCallback(RegAddResidentAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object returnValue) {
        String resolvedAddress = (String) returnValue;
        Activity activity = this.activity;
        if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
            activity.runOnUiThread(new DispatchRunnable(resolvedAddress, 18, this));
        }
    }
}
