/*
 * Network-change listener that routes each change by kind. Kind 0 hands the online state to
 * ApiSettingsV2.updateOnlineStatus with the target as the settings object. Any other kind treats
 * the target as a MainFragment and, when going online, runs its refresh on the UI thread unless
 * the fragment's activity is finishing.
 */
package com.velmevia.mobile.data.network.config;

import android.app.Activity;

import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.main.MainFragment;

import app.common.ActivityUtils;

public final class ApiSettingsChangeListener implements GlobalApplication.NetworkChangeListener
{
    // kind selects which target this listener serves
    public final int kind;
    public final Object target;

    public ApiSettingsChangeListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onNetworkChanged(boolean isOnline)
    {
        // target must have the type that kind implies, or the cast throws ClassCastException.
        switch (kind)
        {
            default:
                {
                    MainFragment fragment = (MainFragment) target;
                    if (isOnline)
                    {
                        Activity activity = fragment.activity;
                        if (!ActivityUtils.isFinishing(activity))
                        {
                            // Posts refresh to the UI thread, since runOnUiThread does not care
                            // which thread delivered the change.
                            activity.runOnUiThread(fragment::refresh);
                        }
                    }
                    else
                    {
                        fragment.getClass();
                    }
                }
                return;
            case 0:
                ApiSettingsV2.updateOnlineStatus((ApiSettingsV2) target, isOnline);
                return;
        }
    }
}
