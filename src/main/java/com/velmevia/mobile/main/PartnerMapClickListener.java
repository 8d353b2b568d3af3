/*
 * Opens the partner map screen at the main map's current position. It logs a click event with two
 * fixed parameters to Firebase Analytics and reads the main map's center and zoom. It passes them
 * as intent extras and launches PartnerMapActivity through the activity's launcher.
 */
package com.velmevia.mobile.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.naver.maps.geometry.LatLng;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.main.partner.PartnerMapActivity;
import app.analytics.ClickEvent;
import app.analytics.ScreenName;
import app.common.ActivityUtils;
import app.ui.support.DebouncedClickListener;
import app.analytics.EventName;

public final class PartnerMapClickListener extends DebouncedClickListener {

    public final MainViewController host;

    public PartnerMapClickListener(MainViewController host) {
        this.host = host;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // Assumes the host is a MainStateHolder; a different host makes this cast fail.
        MainActivity.MainCallback holder = ((MainStateHolder) host.host).presenter.callback;

        Bundle params = new Bundle();
        params.putString(ScreenName.MAP.appendSuffix(""), "지도화면");
        params.putString(ClickEvent.PAY_NOW_INIT.appendSuffix(""), "지금구매메뉴클릭");
        // The event is logged before the activity check below, so it is recorded even when the
        // launch is skipped.
        app.util.AppHelpers.logFragmentState(34, "click", new StringBuilder("EventBuilder.send() --> name: "), ", params: ", params);
        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(34, "click"), params);

        MainActivity activity = holder.activity;
        LatLng center = activity.getCenter();
        double lat = center.latitude;
        double lng = center.longitude;
        double zoom = activity.getZoom();

        Intent intent = new Intent(activity, PartnerMapActivity.class);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lng);
        intent.putExtra("zoomLevel", zoom);
        // Reuses an existing PartnerMapActivity
        // and clears the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Launching is skipped while the activity is finishing or destroyed, so a tap during
        // teardown only logs the event.
        if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
            activity.partnerMapLauncher.launch(intent);
        }
    }
}
