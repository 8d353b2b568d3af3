/*
 * Handles the Play install referrer connection. Once setup reports OK, it reads the referrer
 * string and logs it. When the referrer contains utm_source=seldalix, it has the SeldaLixManager
 * held by the listener send a nonce, then finishes that manager's activity if the activity is not
 * destroyed. Any other setup response skips the read. The client connection is ended after every
 * setup callback, whether the read succeeded or threw RemoteException.
 */
package app.base;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.common.ActivityUtils;

import app.seldalix.SeldaLixManager;

import app.ui.callback.ActionRunnable;

import logging.AppLog;

public final class ReferrerCheckListener implements InstallReferrerStateListener {

    public final InstallReferrerClient client;
    /**
     * The listener is passed in as an ActionRunnable, and its target must be a SeldaLixManager.
     */
    public final ActionRunnable listener;

    public ReferrerCheckListener(InstallReferrerClient client
            , ActionRunnable listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int i) {
        var client = this.client;
        if (i == InstallReferrerClient.InstallReferrerResponse.OK) {
            //Connection established.
            try {
                ReferrerDetails response = client.getInstallReferrer();
                String installReferrer = response.getInstallReferrer();
                AppLog.log("InstallReferrerHelper.startConnection() --> installReferrer : " + installReferrer);
                // The cast runs for every OK response, even when the referrer does not match.
                SeldaLixManager target = (SeldaLixManager) listener.target;
                // An empty or null referrer, or one from another source, leaves the activity
                // running.
                if (!TextUtils.isEmpty(installReferrer) && installReferrer.contains("utm_source=seldalix")) {
                    target.sendNonce();
                    Activity activity = target.getFragment();
                    if (!ActivityUtils.isDestroyed(activity)) {
                        activity.finish();
                    }
                }
            } catch (RemoteException ignore) {

            }
        }

        client.endConnection();
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
    }
}
