// Stand-in for the Naver Maps SDK (not served by any registry): the map controller handed out by
// MapView/MapFragment. It draws no map, but keeps the camera, the overlays placed on it, location
// tracking and the listeners working.
package com.naver.maps.map;

import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.LocationOverlay;
import com.naver.maps.map.overlay.Overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the camera, overlays, location tracking and listeners without drawing any map: moveCamera
 * sets the new position at once, then runs the finish or cancel callback and the idle listeners,
 * and the location source is switched on only while a source is set, tracking is not None and the
 * view is started.
 */
public class NaverMap {
    public interface OnMapClickListener {
        void onMapClick(PointF point, LatLng coord);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnLocationChangeListener {
        void onLocationChange(Location location);
    }

    static final int REASON_DEVELOPER = 0;
    static final int REASON_GESTURE = -1;
    static final int REASON_CONTROL = -2;
    static final int REASON_LOCATION = -3;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final LocationOverlay locationOverlay = new LocationOverlay();
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraIdleListener> cameraIdleListeners = new CopyOnWriteArrayList<>();
    private final List<OnLocationChangeListener> locationChangeListeners = new CopyOnWriteArrayList<>();
    private OnMapClickListener onMapClickListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(37.5666, 126.9784), 14.0, 0.0);
    private double minZoom = 0.0;
    private double maxZoom = 21.0;
    private CameraUpdate runningUpdate;
    private final Runnable finishRunningUpdate = this::finishRunningUpdate;
    private LocationSource locationSource;
    private boolean locationSourceActive;
    private boolean locationPaused;
    private LocationTrackingMode locationTrackingMode = LocationTrackingMode.None;
    private Location location;
    private final LocationSource.OnLocationChangedListener sourceListener = this::onLocationChanged;

    NaverMap(View view) {
        this.view = view;
        locationOverlay.setVisible(false);
        locationOverlay.setMap(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationOverlay getLocationOverlay() {
        return locationOverlay;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMinZoom(double minZoom) {
        this.minZoom = minZoom;
        if (cameraPosition.zoom < minZoom) {
            moveCamera(CameraUpdate.scrollAndZoomTo(cameraPosition.target, minZoom));
        }
    }

    /**
     * Moves the camera at once and tells the change listeners; the update's finish callback and the
     * idle listeners follow after its animation time. A move still running is cancelled first.
     */
    public void moveCamera(CameraUpdate update) {
        cancelTransitions();
        // Unlike the real SDK, which moves the camera step by step over the animation, this stub
        // jumps straight to the final position and calls each change listener only once for the
        // move.
        cameraPosition = update.apply(cameraPosition, minZoom, maxZoom);
        runningUpdate = update;
        for (OnCameraChangeListener listener : cameraChangeListeners) {
            listener.onCameraChange(update.reason);
        }
        if (runningUpdate == update) {
            handler.postDelayed(finishRunningUpdate, update.finishDelay());
        }
    }

    /** Cancels the camera move still running, if any: its cancel callback runs instead of the finish one. */
    public void cancelTransitions() {
        CameraUpdate update = runningUpdate;
        if (update == null) {
            return;
        }
        runningUpdate = null;
        handler.removeCallbacks(finishRunningUpdate);
        if (update.cancelCallback != null) {
            update.cancelCallback.onCameraUpdateCancel();
        }
        notifyIdle();
    }

    private void finishRunningUpdate() {
        CameraUpdate update = runningUpdate;
        if (update == null) {
            return;
        }
        runningUpdate = null;
        if (update.finishCallback != null) {
            update.finishCallback.onCameraUpdateFinish();
        }
        notifyIdle();
    }

    private void notifyIdle() {
        for (OnCameraIdleListener listener : cameraIdleListeners) {
            listener.onCameraIdle();
        }
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.add(listener);
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.remove(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.remove(listener);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    /** Visible overlays whose position lies within radius pixels of point, topmost first. */
    public List<Overlay> pickAll(PointF point, int radius) {
        List<Overlay> picked = new ArrayList<>();
        for (Overlay overlay : overlays) {
            LatLng position = overlay.getPosition();
            if (!overlay.isVisible() || position == null) {
                continue;
            }
            PointF screen = projection.toScreenLocation(position);
            // Hit testing here checks only the distance from each overlay's one position to the
            // tap, not the shape of its drawn icon.
            if (Math.hypot(screen.x - point.x, screen.y - point.y) <= radius) {
                picked.add(overlay);
            }
        }
        Collections.sort(picked, (a, b) -> Integer.compare(b.getZIndex(), a.getZIndex()));
        return picked;
    }

    /** A tap on the map view: the topmost overlay under it that handles the click, else the map click listener. */
    void performClick(PointF point, int radius) {
        for (Overlay overlay : pickAll(point, radius)) {
            Overlay.OnClickListener listener = overlay.getOnClickListener();
            if (listener != null && listener.onClick(overlay)) {
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point, projection.fromScreenLocation(point));
        }
    }

    public LocationSource getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(LocationSource source) {
        stopLocationSource();
        locationSource = source;
        updateLocationSource();
    }

    public LocationTrackingMode getLocationTrackingMode() {
        return locationTrackingMode;
    }

    public void setLocationTrackingMode(LocationTrackingMode mode) {
        locationTrackingMode = mode;
        updateLocationSource();
        if (location != null) {
            followLocation();
        }
    }

    /** The last location reported while tracking, or null. */
    public Location getLocation() {
        return location;
    }

    public void addOnLocationChangeListener(OnLocationChangeListener listener) {
        locationChangeListeners.add(listener);
    }

    public void removeOnLocationChangeListener(OnLocationChangeListener listener) {
        locationChangeListeners.remove(listener);
    }

    void setLocationPaused(boolean paused) {
        locationPaused = paused;
        updateLocationSource();
    }

    private void updateLocationSource() {
        boolean wanted = locationSource != null && !locationPaused && locationTrackingMode != LocationTrackingMode.None;
        if (wanted && !locationSourceActive) {
            locationSourceActive = true;
            locationSource.activate(sourceListener);
        } else if (!wanted) {
            stopLocationSource();
        }
    }

    private void stopLocationSource() {
        if (locationSourceActive) {
            locationSourceActive = false;
            locationSource.deactivate();
        }
    }

    private void onLocationChanged(Location newLocation) {
        if (!locationSourceActive || newLocation == null) {
            return;
        }
        location = newLocation;
        locationOverlay.setPosition(new LatLng(newLocation.getLatitude(), newLocation.getLongitude()));
        locationOverlay.setVisible(true);
        for (OnLocationChangeListener listener : locationChangeListeners) {
            listener.onLocationChange(newLocation);
        }
        followLocation();
    }

    private void followLocation() {
        LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
        CameraUpdate update;
        if (locationTrackingMode == LocationTrackingMode.Follow) {
            update = CameraUpdate.scrollTo(target);
        } else if (locationTrackingMode == LocationTrackingMode.Face) {
            update = CameraUpdate.scrollAndRotateTo(target, location.getBearing());
        } else {
            return;
        }
        update.reason = REASON_LOCATION;
        moveCamera(update);
    }

    // Called by Overlay.setMap; an overlay is on the map while it is in this list.
    List<Overlay> overlays() {
        return overlays;
    }

    public void addOverlay(Overlay overlay) {
        if (!overlays.contains(overlay)) {
            overlays.add(overlay);
        }
    }

    public void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    int getWidth() {
        return view.getWidth();
    }

    int getHeight() {
        return view.getHeight();
    }
}
