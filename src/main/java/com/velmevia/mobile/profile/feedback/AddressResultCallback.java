/*
 * Takes a resolved address string and passes it, along with this callback and the code 23, to a
 * ShowErrorRunnable.
 */
package com.velmevia.mobile.profile.feedback;

import android.support.v4.media.SuccessCallback;

import popup.ShowErrorRunnable;

public final class AddressResultCallback extends SuccessCallback {
    public final AddressFinderActivity activity;

    public AddressResultCallback(AddressFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object success) {
        String address = (String) success;
        ShowErrorRunnable item = new ShowErrorRunnable(this, 23, address);
        // The runnable is posted to the activity's main thread.
        activity.runOnUiThread(item);
    }
}
