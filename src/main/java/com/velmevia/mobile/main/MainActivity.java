package com.velmevia.mobile.main;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.LocationSource;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;
import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.details.model.PoiDetailViewModel;
import com.velmevia.mobile.main.maps.model.GeoHashValue;
import com.velmevia.mobile.main.maps.model.POIPinViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.EntryPoint;
import app.base.ResultCallback;
import app.common.ViewUtils;
import app.main.callback.BaseMapActivity;
import app.map.callback.PoiLoader;
import app.map.callback.PoiMetaCallback;
import app.task.DispatchRunnable;
import app.ticket4.DetailsSheet;
import app.ui.punch.OverlayManager;
import app.util2.DateFormatUtil;
import feedback.ToastHelper;
import geo.Coordinate;
import geo.CoordinateBounds;
import geo.GeoHash;
import markers.MarkerState;
import searchfilter.SearchFilterController;

/**
 * The main screen: the map with the parking-lot pins, the app bar, the map buttons, the side menu,
 * the filter panel and the lot detail sheet. The parts are bound by their own controllers; this
 * activity owns the map, the pins and the sheet, and hands each part a small wrapper that leads
 * back to it.
 */
public final class MainActivity extends BaseMapActivity {

    /** Given to the presenter as its callback. */
    public static final class MainCallback {
        public final MainActivity activity;

        public MainCallback(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** Given to the presenter as its host. */
    public static final class FragmentHost {
        public final MainActivity activity;

        public FragmentHost(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** Given to the presenter as its delegate for map actions. */
    public static final class Delegate {
        public final MainActivity outer;

        public Delegate(MainActivity activity) {
            this.outer = activity;
        }
    }

    /** Given to the presenter as its view. */
    public static final class MainView {
        public final MainActivity activity;

        public MainView(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** Owner of the search filter panel. */
    public static final class FilterCallback implements SearchFilterController.Owner {
        public final MainActivity mainActivity;

        public FilterCallback(MainActivity activity) {
            this.mainActivity = activity;
        }
    }

    /** Listener of the lot detail sheet. */
    public static final class DetailsSheetListener implements DetailsSheet.DetailsListener {
        public final MainActivity owner;

        public DetailsSheetListener(MainActivity activity) {
            this.owner = activity;
        }

        /** Drags the map by the finger's movement over the sheet's top. */
        @Override
        public void onMapDrag(PointF delta) {
            NaverMap map = owner.naverMap;
            if (map != null) {
                PointF center = map.getProjection().toScreenLocation(map.getCameraPosition().target);
                map.moveCamera(com.naver.maps.map.CameraUpdate.scrollTo(map.getProjection().fromScreenLocation(new PointF(center.x - delta.x, center.y - delta.y))));
            }
        }

        @Override
        public void onMapUp(PointF point) {
            owner.onMapTouch(point);
        }
    }

    /** Listener of the pin loader. */
    public static final class MapPinListener implements PoiLoader.PoiListener {
        public final MainActivity activity;

        public MapPinListener(MainActivity activity) {
            this.activity = activity;
        }

        public MainActivity getActivity() {
            return activity;
        }

        /** A failed pin or meta request is shown as a short message; the pins stay as they are. */
        public void onError(Error error) {
            if (error != null) {
                ToastHelper.showMessage(activity, error.messageOr(""), 0);
            }
        }
    }

    /** Starts screens for the navigation chooser. */
    public static final class NavigationCallback {
        public final MainActivity activity;

        public NavigationCallback(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** Target of the filter tutorial tooltip. */
    public static final class TooltipCallback {
        public final MainActivity activity;

        public TooltipCallback(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** The views of activity_maps that other parts anchor to. */
    public static final class Binding {
        public final View filterButton;

        Binding(MainActivity activity) {
            filterButton = activity.findViewById(R.id.action_display_filter);
        }
    }

    /** The tutorial overlay; popups are anchored through the activity's overlay manager. */
    public static final class Tutorial {
        public static final class TutorialBinding {
            public final View overlayView;

            TutorialBinding(MainActivity activity) {
                overlayView = activity.findViewById(R.id.action_tutorial_next_container);
            }
        }

        public final TutorialBinding binding;

        Tutorial(MainActivity activity) {
            binding = new TutorialBinding(activity);
        }

        /** A fresh list for the tutorial's popups, to which each step adds its own. */
        public ArrayList<OverlayManager.PopupConfig> createPopups(boolean withDim) {
            return new ArrayList<>();
        }
    }

    /** Shows the marker state on the filter panel. */
    public final class MarkerStateHolder {
        public MarkerState state = MarkerState.NONE;

        public void update(MarkerState newState) {
            state = newState;
            searchFilter.setSelectedState(newState);
        }
    }

    /**
     * Loads pins for the visible area (GET /poi/meta, then /poi/pins for the cells that need it)
     * and turns the cached pins into markers; the markers are swapped on the map by
     * DispatchRunnable 12.
     */
    public final class MarkerLoader {
        private final Runnable build = this::build;

        public void cancel() {
            handler.removeCallbacks(build);
        }

        public void clear() {
            synchronized (pinCache) {
                pinCache.clear();
            }
        }

        /** Asks the server whether pins exist in bounds; PoiMetaCallback decides what to fetch. */
        public void load(CoordinateBounds bounds, boolean partnerMode) {
            if (bounds == null) {
                return;
            }
            if (poiLoader.metaRequest != null) {
                poiLoader.metaRequest.cancel();
            }
            poiLoader.metaRequest = app.network.api.ApiServices.poiApi().getPoiMeta(bounds.getSouthWest().getLatitude(), bounds.getSouthWest().getLongitude(), bounds.getNorthEast().getLatitude(), bounds.getNorthEast().getLongitude());
            poiLoader.metaRequest.enqueue(new PoiMetaCallback(poiLoader));
        }

        public void post() {
            cancel();
            handler.post(build);
        }

        private void build() {
            ArrayList<Marker> newMarkers = new ArrayList<>();
            synchronized (pinCache) {
                for (GeoHash geoHash : getVisibleGeohashes()) {
                    GeoHashValue<POIPinViewModel> value = pinCache.get(geoHash);
                    if (value == null) {
                        continue;
                    }
                    for (POIPinViewModel pin : value.vmList) {
                        Marker marker = new Marker();
                        marker.setPosition(new LatLng(pin.getLatitude(), pin.getLongitude()));
                        marker.setIcon(OverlayImage.fromResource(pin.getPOIIconRes()));
                        marker.setTag(pin);
                        marker.setOnClickListener(overlay -> {
                            selectMarker((Marker) overlay);
                            openParkinglot(pin.getTypeCode(), pin.getSeq(), pin.getLatitude(), pin.getLongitude(), EntryPoint.OTHER);
                            return true;
                        });
                        newMarkers.add(marker);
                    }
                }
            }
            new DispatchRunnable(MainActivity.this, 12, newMarkers).run();
        }
    }

    /** Runs a pin update a moment after the camera settles, so a quick series of moves loads once. */
    public final class PinUpdateTimer {
        private final Runnable update = () -> markerLoader.load(getVisibleBounds(), prefs.isPartnerMode());

        public void delay(long delayMillis) {
            handler.removeCallbacks(update);
            handler.postDelayed(update, delayMillis);
        }
    }

    public static final int PIN_GEOHASH_PRECISION = 6;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HashMap<GeoHash, GeoHashValue<POIPinViewModel>> pinCache = new HashMap<>();
    public final ArrayList<Marker> markers = new ArrayList<>();
    public final MarkerLoader markerLoader = new MarkerLoader();
    public final MarkerStateHolder markerState = new MarkerStateHolder();
    public final PinUpdateTimer pinUpdateTimer = new PinUpdateTimer();
    /** Set from the meta response: pins exist in the area, so an empty map means they are filtered out. */
    public boolean isFiltered;
    public Overlay selectedOverlay;
    public Marker searchMarker;
    public String recommendKeyword;
    public PoiDetailViewModel selectedDetail;
    public PoiDetailViewModel fallbackDetail;

    public MainFragment presenter;
    public DetailsSheet detailsSheet;
    public SearchFilterController searchFilter;
    public PoiLoader poiLoader;
    public Binding binding;
    public Tutorial tutorial;
    public ActivityResultLauncher<Intent> partnerMapLauncher;

    public static void finishTutorial(MainActivity activity) {
        ViewUtils.setVisible(activity.tutorial.binding.overlayView, false);
        OverlayManager overlayManager = activity.overlayManager;
        if (overlayManager != null && overlayManager.shown) {
            overlayManager.hide(true);
        }
        // The tutorial is the filter-mode notice: once closed, neither shows again.
        activity.prefs.prefs.edit().putBoolean("isFinishedTutorial2", true).putBoolean("isFilterModeNotice_v2", true).apply();
    }

    public static void setPartnerMode(MainActivity activity, boolean isPartnerMode) {
        activity.prefs.prefs.edit().putBoolean("isPartnerMode", isPartnerMode).apply();
    }

    /** Saves the monthly-only mode chosen in the filter panel; the pins are reloaded when the panel closes. */
    public static void updateFilterMode(MainActivity activity, boolean isMonthly) {
        activity.prefs.prefs.edit().putBoolean("SearchOptionViewController.isMonthly", isMonthly).apply();
        activity.presenter.viewController.updateModeToggles();
        activity.markerLoader.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new Binding(this);
        tutorial = new Tutorial(this);
        poiLoader = new PoiLoader(this, new MapPinListener(this));
        detailsSheet = new DetailsSheet(this);
        detailsSheet.listener = new DetailsSheetListener(this);
        detailsSheet.bottomSheet.dragListener = detailsSheet.listener;
        searchFilter = new SearchFilterController(this, new FilterCallback(this));
        partnerMapLauncher = registerForActivityResult(new StartActivityForResult(), result -> {
            Intent data = result.getData();
            // The partner map returns where it was left, so the main map continues from there.
            if (data != null && data.hasExtra("latitude") && data.hasExtra("longitude")) {
                LatLng target = new LatLng(data.getDoubleExtra("latitude", 0.0), data.getDoubleExtra("longitude", 0.0));
                moveCamera(target, data.getDoubleExtra("zoomLevel", getZoom()), false);
            }
        });
        presenter = new MainFragment(this, new MainCallback(this), new FragmentHost(this), new Delegate(this), new MainView(this));
        LatLng lastLocation = prefs.getLastLocation();
        moveCamera(lastLocation, getDefaultZoom(), false);
        // The launching intent is checked for a dynamic link first; its callbacks then handle the
        // intent itself (after the welcome coupon, when the intent brings one).
        presenter.handleIntent(getIntent(), false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        presenter.handleIntent(intent, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.isActive = true;
        presenter.mainController.isPaused = false;
        presenter.viewController.updateModeToggles();
        presenter.mainController.updateNewBadge();
        presenter.menuController.refreshBadges();
        presenter.refresh();
        // Once the screen is resumed (dialogs show only then): the update prompt when the config names a newer version.
        getWindow().getDecorView().post(() -> presenter.mainController.showOnce(false, new app.callback2.IndexedCallback(19, presenter)));
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.isActive = false;
        presenter.mainController.isPaused = true;
    }

    @Override
    public void onBackPressed() {
        if (presenter.closeMenu() || searchFilter.closeOpenPanels()) {
            return;
        }
        if (detailsSheet.bottomSheet.getState() != com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN) {
            detailsSheet.updateSheetPeek(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onMapReady() {
        // My location comes from the device's location manager: the recent fix through the app's
        // location helper, then the GPS updates while the map tracks it.
        naverMap.setLocationSource(new LocationSource() {
            private android.location.LocationListener updates;

            @Override
            public void activate(OnLocationChangedListener listener) {
                helper.requestLocation(listener::onLocationChanged);
                updates = listener::onLocationChanged;
                try {
                    helper.locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000L, 5f, updates);
                } catch (SecurityException | IllegalArgumentException e) {
                    // Without the permission or the provider the map keeps the recent fix.
                }
            }

            @Override
            public void deactivate() {
                helper.locationManager.removeUpdates(updates);
            }
        });
        naverMap.addOnCameraIdleListener(() -> pinUpdateTimer.delay(300L));
        naverMap.setOnMapClickListener((point, coord) -> onMapTouch(point));
        pinUpdateTimer.delay(0L);
    }

    @Override
    public void onMapTouch(PointF coord) {
        // A tap on the map away from the pins closes the lot sheet.
        detailsSheet.updateSheetPeek(false);
    }

    @Override
    public void onCameraUpdated() {
        markerLoader.cancel();
    }

    @Override
    public void onFollowModeChanged(boolean follow) {
        if (presenter != null) {
            presenter.viewController.myLocationButton.setActivated(follow);
        }
    }

    @Override
    public void onLocationUpdate() {
        pinUpdateTimer.delay(300L);
    }

    public LatLng getCenter() {
        NaverMap map = naverMap;
        return map != null ? map.getCameraPosition().target : prefs.getLastLocation();
    }

    /** The visible part of the map, from its south-west to its north-east corner. */
    public CoordinateBounds getVisibleBounds() {
        NaverMap map = naverMap;
        View mapView = findViewById(R.id.mapView_main);
        if (map == null || mapView == null || mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            return null;
        }
        LatLng sw = map.getProjection().fromScreenLocation(new PointF(0f, mapView.getHeight()));
        LatLng ne = map.getProjection().fromScreenLocation(new PointF(mapView.getWidth(), 0f));
        return new CoordinateBounds(new Coordinate(sw.latitude, sw.longitude), new Coordinate(ne.latitude, ne.longitude));
    }

    /** The geohash cells covering the visible part of the map. */
    public ArrayList<GeoHash> getVisibleGeohashes() {
        ArrayList<GeoHash> hashes = new ArrayList<>();
        CoordinateBounds bounds = getVisibleBounds();
        if (bounds == null) {
            return hashes;
        }
        Coordinate sw = bounds.getSouthWest();
        Coordinate ne = bounds.getNorthEast();
        GeoHash first = DateFormatUtil.encodeGeoHash(sw.getLatitude(), sw.getLongitude(), PIN_GEOHASH_PRECISION);
        if (first == null) {
            return hashes;
        }
        double cellHeight = first.getMaxCoord().getLatitude() - first.getMinCoord().getLatitude();
        double cellWidth = first.getMaxCoord().getLongitude() - first.getMinCoord().getLongitude();
        for (double lat = sw.getLatitude(); lat < ne.getLatitude() + cellHeight; lat += cellHeight) {
            for (double lng = sw.getLongitude(); lng < ne.getLongitude() + cellWidth; lng += cellWidth) {
                GeoHash hash = DateFormatUtil.encodeGeoHash(Math.min(lat, ne.getLatitude()), Math.min(lng, ne.getLongitude()), PIN_GEOHASH_PRECISION);
                if (hash != null && !hashes.contains(hash)) {
                    hashes.add(hash);
                }
            }
        }
        return hashes;
    }

    /** Drops the cached pins and loads them again for the visible area, e.g. after a filter change. */
    public void reloadPins() {
        markerLoader.clear();
        markerLoader.load(getVisibleBounds(), prefs.isPartnerMode());
    }

    /** Redraws the markers from the pin cache. */
    public void refreshPins() {
        markerLoader.post();
    }

    /** The main map is active again once the lot sheet is hidden. */
    public void refreshMain() {
        if (selectedOverlay != null) {
            selectedOverlay.setZIndex(0);
        }
        selectedOverlay = null;
        selectedDetail = null;
    }

    /** The main screen has only the map; pins are never shown as a list. */
    public boolean isListMode() {
        return false;
    }

    /** Marks the marker as the selected one; it is drawn on top of the others. */
    public void selectMarker(Marker marker) {
        if (selectedOverlay != null) {
            selectedOverlay.setZIndex(0);
        }
        selectedOverlay = marker;
        marker.setZIndex(Integer.MAX_VALUE - 1);
    }

    public void showDetail(PoiDetailViewModel detail) {
        selectedDetail = detail;
        fallbackDetail = detail;
        detailsSheet.setParkingLot(detail, searchFilter.selectedOption, true);
        detailsSheet.updateSheetPeek(true);
    }

    /** Moves the map to the lot and opens its details. */
    public void moveToParkingLot(String parkinglotType, long parkinglotSeq, double latitude, double longitude, EntryPoint entryPoint) {
        openParkinglot(parkinglotType, parkinglotSeq, latitude, longitude, entryPoint);
    }

    public void openParkinglot(String parkinglotType, long parkinglotSeq, double latitude, double longitude, EntryPoint entryPoint) {
        if (latitude > 0.0 && longitude > 0.0) {
            moveCamera(new LatLng(latitude, longitude), getZoom(), true);
        }
        PoiLoader.fetchDetail(parkinglotType, parkinglotSeq, entryPoint, new ResultCallback<PoiDetailViewModel>() {
            @Override
            public void onSuccess(PoiDetailViewModel detail) {
                showDetail(detail);
            }

            @Override
            public void onError(String message) {
                ToastHelper.showMessage(MainActivity.this, message, 0);
            }
        });
    }
}
