/*
 * Abstract base for map screens: onCreate loads the layout, caches EV filter options in
 * preferences, asks for location permission and attaches a map fragment whose map is requested
 * through getMapAsync with a MapReadyCallback. Until naverMap is set, camera moves are staged in
 * pendingCameraUpdate and applied once the map is there. A receiver registered in onResume and
 * unregistered in onPause switches follow mode off when location providers change while location
 * is disabled. onPause stores the camera target and the most recent device location. Subclasses
 * react through the abstract UI-thread hooks for map readiness, touch, camera, follow mode and
 * location updates.
 */
package app.main.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.velmevia.mobile.network.factory.APIFactoryV5;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.callback.ActionRunnable;
import app.base.BaseActivity;
import app.base.PermissionRequester;
import app.common.AppPreferences;
import app.dispatch.IndexedRunnable;
import app.dispatch3.IndexedListener;
import logging.AppLog;
import app.permission.PermissionHelper;
import app.ui.punch.OverlayManager;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.filter.FilterResult;
import com.velmevia.mobile.network.impl.filter.ev.EvFilter;
import com.velmevia.mobile.network.support.ApiCallback;

public abstract class BaseMapActivity extends BaseActivity {
    /**
     * Registered for provider changes in onResume. It only reports follow mode off while location
     * is disabled; turning location back on does not switch follow mode on here.
     */
    public final class LocationProviderReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.matches("android.location.PROVIDERS_CHANGED") && !helper.isLocationEnabled()) {
                BaseMapActivity.this.onFollowModeChanged(false);
            }
        }
    }

    public BaseMapActivity() {
    }

    /**
     * Camera move waiting to be applied. moveCamera sets it; applyPendingCameraUpdate consumes it
     * and clears it.
     */
    public com.naver.maps.map.CameraUpdate pendingCameraUpdate;

    /**
     * Null until the map has been delivered; every use in this class checks for null first.
     */
    public NaverMap naverMap;

    public AppPreferences prefs;

    public PermissionHelper locationPermission;

    public OverlayManager overlayManager;

    /**
     * Camera target from the last follow-mode idle that was not filtered out by
     * CameraIdleListener. It is set back to null when tracking is turned off, so the next follow
     * update is compared against nothing and always passes.
     */
    public LatLng lastCameraTarget;

    /**
     * Reason code of the last camera change, written by CameraChangeListener; it starts at 0.
     */
    public int cameraReason;

    public LocationProviderReceiver providerReceiver;

    public static final int STATE_IDLE = 0;

    /**
     * Applies a staged update at most once. It attaches cancel and finish callbacks, moves the
     * camera, clears the field and returns true, or returns false when nothing is staged. naverMap
     * must be non-null whenever an update is staged.
     */
    public final boolean applyPendingCameraUpdate() {
        com.naver.maps.map.CameraUpdate update = pendingCameraUpdate;
        if (update != null) {
            update.cancelCallback = new IndexedRunnable(26, this);
            update.finishCallback = new ActionRunnable(0, this);
            naverMap.moveCamera(update);
            // Clearing after the move keeps a later call from replaying the same update.
            pendingCameraUpdate = null;
            return true;
        }
        return false;
    }

    /**
     * Zoom 14 when monthly search is set, otherwise 16.
     */
    public final int getDefaultZoom() {
        if (prefs.isSearchMonthly()) {
            return 14;
        }
        return 16;
    }

    /**
     * Uses the live camera zoom once the map exists, otherwise the default; before the map is
     * ready with monthly search on, it returns 14.0.
     */
    public final double getZoom() {
        NaverMap nMap = naverMap;
        if (nMap != null) {
            return nMap.getCameraPosition().zoom;
        }
        return getDefaultZoom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        prefs = new AppPreferences(this);

        // Only a successful response with a non-null evFilter overwrites the cached charger types
        // and companies; failures leave the stored values as they were.
        APIFactoryV5.getApiV5().getEvFilter(new ApiCallback() {
            @Override
            public final void onComplete(boolean success, int status, Object o, String returnCode) {
                FilterResult filterResult = (FilterResult) o;
                if (success && filterResult != null && filterResult.evFilter != null) {
                    EvFilter result = filterResult.evFilter;
                    prefs.saveChargerTypes(result.evChargerTypes);
                    prefs.saveCompanies(result.evCompanys);
                }
            }

            @Override
            public final void onRefreshToken() {
            }
        });

        // 8003 is the request code that onRequestPermissionsResult matches against this helper.
        PermissionHelper navPermissions = new PermissionHelper(this, 8003);
        locationPermission = navPermissions;
        // The started flag guards against launching the permission request more than once per
        // helper; the user is asked only while the permission is missing.
        if (!navPermissions.started) {
            navPermissions.started = true;

            if (!locationPermission.granted) {
                Context context = locationPermission.getContext();
                if (context != null) {
                    PermissionHelper.Launcher.launch(locationPermission);
                }
            }
        }

        // Boolean results from the helper are forwarded to onFollowModeChanged; a null result is
        // ignored.
        helper.resultCallback = new android.support.v4.media.SuccessCallback() {
            @Override
            public final void onSuccess(Object o) {
                Boolean t = (Boolean) o;
                if (t != null) {
                    onFollowModeChanged(t);
                }
            }
        };

        overlayManager = new OverlayManager(this);
        providerReceiver = new LocationProviderReceiver();

        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        com.naver.maps.map.MapFragment mapFragment = (com.naver.maps.map.MapFragment) fm.findFragmentById(R.id.mapView_main);
        // After recreation the fragment manager may already hold the map fragment; reusing it
        // avoids adding a second map into the same container.
        if (mapFragment == null) {
            mapFragment = new com.naver.maps.map.MapFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.mapView_main, mapFragment).commit();
        }
        // The map arrives asynchronously, so until then moveCamera only stages its update.
        mapFragment.getMapAsync(new MapReadyCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            NaverMap nMap = naverMap;
            if (nMap != null) {
                LatLng currentTarget = nMap.getCameraPosition().target;
                prefs.saveLastLocation(currentTarget);
                LatLng fallback = null;
                Location loc = helper.getRecentLocation();
                AppLog.debug("LocationService - getLastKnownLatLng() --> Location from cache data : " + loc);
                if (loc != null) {
                    fallback = new LatLng(loc.getLatitude(), loc.getLongitude());
                }
                // The device location is stored separately as floats, which narrows the double
                // coordinates.
                if (fallback != null) {
                    SharedPreferences.Editor editor = prefs.prefs.edit();
                    editor.putFloat("lastKnownCurrentLatitude", (float) fallback.latitude);
                    editor.putFloat("lastKnownCurrentLongitude", (float) fallback.longitude);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            AppLog.error(e);
        }

        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // swallowed here.
        try {
            unregisterReceiver(providerReceiver);
        } catch (Exception ignored) {
        }
    }

    @CallSuper
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper navPermissions = locationPermission;
        // Only results for this helper's request code are handled here; every result is still
        // passed to super afterwards.
        if (requestCode == navPermissions.requestCode) {
            // Every entry must be granted for isGranted to stay true; an empty result array also
            // leaves it true.
            boolean isGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                navPermissions.onGranted();
            }
            // The helper's own granted flag decides the new state, not the local isGranted.
            updateLocationState(locationPermission.granted);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(providerReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Location may have been switched off while paused, when the receiver was not registered,
        // so the state is checked once on resume.
        if (!helper.isLocationEnabled()) {
            onFollowModeChanged(false);
        }
    }

    /**
     * Always stages the scroll-and-zoom update and applies it at once only if the map exists.
     * Eased moves use 500 ms easing; for example, SearchPlaceCallback passes zoom 17.0 with easing
     * on.
     */
    public final void moveCamera(LatLng target, double zoom, boolean isEased) {
        com.naver.maps.map.CameraUpdate update = com.naver.maps.map.CameraUpdate.scrollAndZoomTo(target, zoom);
        if (isEased) {
            update.animation = com.naver.maps.map.CameraAnimation.Easing;
            update.duration = 500L;
        }
        pendingCameraUpdate = update;
        if (naverMap != null) {
            applyPendingCameraUpdate();
        }
    }

    @UiThread
    public final void updateLocationState(boolean isGranted) {
        if (isGranted) {
            // With permission granted, location permissions are requested through the shared
            // requester, and the listener handles the outcome.
            permissionHelper.requestPermissions(PermissionRequester.locationPermissions, new IndexedListener(28, this));
        } else {
            NaverMap nMap = naverMap;
            if (nMap != null) {
                // Without permission, tracking is switched off and lastCameraTarget is cleared, so
                // the next follow run starts fresh.
                nMap.setLocationTrackingMode(com.naver.maps.map.LocationTrackingMode.None);
                lastCameraTarget = null;
            }

            nMap = naverMap;
            if (nMap != null) {
                // The location overlay is shown only if the helper currently reports location
                // permission.
                boolean show = helper.hasLocationPermission();
                nMap.getLocationOverlay().setVisible(show);
            }
        }
    }

    @UiThread
    public abstract void onMapReady();

    @UiThread
    public abstract void onMapTouch(PointF coord);

    @UiThread
    public abstract void onCameraUpdated();

    @UiThread
    public abstract void onFollowModeChanged(boolean follow);

    @UiThread
    public abstract void onLocationUpdate();
}
