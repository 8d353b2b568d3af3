/*
 * Handles a result returned to the main screen, taking one of two paths on RESULT_OK with data.
 * The "ACTION_MOVE_MONTHLY_FILTER" action turns on the monthly filter, reapplies the stored search
 * options, reloads the map pins and blinks the monthly toggle. Any other action reads a target
 * position and parking lot sequence. With MODE true it either opens the given lot or, for a
 * sequence of 0 or less, moves the camera and drops a search marker there. With MODE false it
 * opens the lot under the fixed type "s". Non-OK results and missing data are ignored.
 */
package com.velmevia.mobile.main;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;
import com.velmevia.mobile.R;
import app.analytics.EntryPoint;
import app.common.ActivityUtils;
import app.common.ViewUtils;
import app.ticket4.DetailsSheet;
import searchfilter.SearchFilterController;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class MainMonthlyFilterResultListener implements ActivityResultCallback {
    public final MainFragment presenter;

    public MainMonthlyFilterResultListener(final MainFragment presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onActivityResult(final Object o) {
        final ActivityResult result = (ActivityResult) o;
        if (result.getResultCode() == Activity.RESULT_OK) {
            final Intent data = result.getData();
            if (data == null) return;

            final MainActivity.FragmentHost host = presenter.host;
            final MainActivity activity = host.activity;
            if (TextUtils.equals(data.getAction(), "ACTION_MOVE_MONTHLY_FILTER")) {
                final SearchFilterController filter = activity.searchFilter;
                // Monthly-only mode is turned on as the filter panel's switch would.
                filter.monthlySwitch.setChecked(true);
                // After the mode change, the stored options are applied and the pins are fetched
                // again, so the map is refreshed under the new mode.
                MainActivity.updateFilterMode(activity, true);
                filter.updateAppliedFilters(filter.settings.getSearchOptions(), true);
                activity.reloadPins();
                // The blink runs only while the filter's activity is still valid.
                if (!ActivityUtils.isActivityInvalid(filter.activity)) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    // The monthly toggle blinks to show where the mode is switched.
                    animator.addUpdateListener(a -> filter.monthlyContainer.setAlpha(1.0F - 0.5F * (float) a.getAnimatedValue()));
                    // Alpha is 1 minus half the animated value, fading from 1.0 to 0.5 and back;
                    // for example, a value of 0.4 gives an alpha of 0.8.
                    animator.setStartDelay(500L);
                    animator.setDuration(600L);
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    // After the 500 ms delay, a repeat count of 3 with REVERSE gives four 600 ms
                    // passes: fade, return, fade, return. That is 2400 ms in all, ending at full
                    // opacity.
                    animator.setRepeatCount(3);
                    animator.start();
                }
            } else {
                final double latitude = data.getDoubleExtra("LATITUDE", 0.0);
                final double longitude = data.getDoubleExtra("LONGITUDE", 0.0);
                final long parkingLotSeq = data.getLongExtra("PARKINGLOT_SEQ", 0L);
                // MODE defaults to true, so an intent without it takes the marker and sheet path.
                // Coordinates default to 0.0 and the sequence to 0.
                final boolean mode = data.getBooleanExtra("MODE", true);
                EntryPoint entryPoint = EntryPoint.OTHER;
                if (mode) {
                    // Any earlier search marker is taken off the map and the sheet peek is turned
                    // off before the new target is shown.
                    final Marker marker = activity.searchMarker;
                    if (marker != null) {
                        marker.setMap(null);
                    }
                    activity.detailsSheet.updateSheetPeek(false);
                    // A positive sequence names a specific lot; 0 or less, including the default,
                    // means a bare location.
                    if (parkingLotSeq > 0L) {
                        final String parkingLotType = data.getStringExtra("parkinglotType");
                        final BaseBundle extras = data.getExtras();
                        // Keyword extras are read only when EXTRA_KEYWORD is present. The sheet
                        // then keeps the keyword, order and match flag, and the entry point
                        // becomes SEARCH; otherwise it stays OTHER.
                        if (extras != null && extras.containsKey("EXTRA_KEYWORD")) {
                            final String keyword = extras.getString("EXTRA_KEYWORD");
                            final int order = extras.getInt("EXTRA_ORDER");
                            final boolean matchedKeyword = extras.getBoolean("EXTRA_MATCHED_KEYWORD");
                            final DetailsSheet sheet = activity.detailsSheet;
                            sheet.searchKeyword = keyword;
                            sheet.searchOrder = order;
                            sheet.searchKeywordUsed = matchedKeyword;
                            final boolean fromRecommend = extras.getBoolean("EXTRA_PARKINGLOT_FROM_RECOMMEND", false);
                            // A lot from a recommendation keeps the keyword as recommendKeyword
                            // and hides the search location bar. Otherwise recommendKeyword is
                            // cleared and the bar is shown.
                            activity.recommendKeyword = fromRecommend ? keyword : null;
                            ViewUtils.setVisible(activity.presenter.viewController.searchLocationContainer, !fromRecommend);
                            entryPoint = EntryPoint.SEARCH;
                        }
                        activity.moveToParkingLot(parkingLotType, parkingLotSeq, latitude, longitude, entryPoint);
                    } else {
                        final LatLng position = new LatLng(latitude, longitude);
                        // The camera moves to the point but keeps the current zoom level.
                        activity.moveCamera(position, activity.getZoom(), true);
                        // The search marker is created once and reused on later results; the
                        // maximum z-index keeps it above other overlays.
                        if (activity.searchMarker == null) {
                            activity.searchMarker = new Marker();
                            activity.searchMarker.setIcon(OverlayImage.fromResource(R.drawable.icn_pin_search_fix));
                            activity.searchMarker.setZIndex(Integer.MAX_VALUE);
                        }
                        activity.searchMarker.setPosition(position);
                        activity.searchMarker.setMap(activity.naverMap);
                        ViewUtils.setVisible(activity.presenter.viewController.searchLocationContainer, true);
                    }
                } else {
                    // With MODE false, no marker or sheet changes are made, and the lot opens with
                    // type "s" and the OTHER entry point.
                    activity.moveToParkingLot("s", parkingLotSeq, latitude, longitude, entryPoint);
                }
            }
        }
    }
}
