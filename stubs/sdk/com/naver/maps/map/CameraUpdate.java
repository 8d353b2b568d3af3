// Stand-in for the Naver Maps SDK (not served by any registry): one camera move, given to
// NaverMap.moveCamera. The move is applied at once; the finish callback and the idle listeners run
// after the animation's duration, unless another move or cancelTransitions() cancels it first.
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public class CameraUpdate {
    public interface FinishCallback {
        void onCameraUpdateFinish();
    }

    public interface CancelCallback {
        void onCameraUpdateCancel();
    }

    private interface Change {
        CameraPosition from(CameraPosition current);
    }

    private static final long DEFAULT_DURATION = 500L;

    private final Change change;
    public CameraAnimation animation = CameraAnimation.None;
    /** Length of the animation in milliseconds. */
    public long duration = DEFAULT_DURATION;
    /** Reported to the camera change listeners: 0 app, -1 gesture, -2 map control, -3 location tracking. */
    public int reason = NaverMap.REASON_DEVELOPER;
    public FinishCallback finishCallback;
    public CancelCallback cancelCallback;

    private CameraUpdate(Change change) {
        this.change = change;
    }

    public static CameraUpdate scrollTo(LatLng target) {
        return new CameraUpdate(c -> new CameraPosition(target, c.zoom, c.bearing));
    }

    public static CameraUpdate scrollAndZoomTo(LatLng target, double zoom) {
        return new CameraUpdate(c -> new CameraPosition(target, zoom, c.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(c -> new CameraPosition(c.target, c.zoom + 1, c.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(c -> new CameraPosition(c.target, c.zoom - 1, c.bearing));
    }

    public static CameraUpdate withParams(CameraUpdateParams params) {
        return new CameraUpdate(params::applyTo);
    }

    static CameraUpdate scrollAndRotateTo(LatLng target, double bearing) {
        return new CameraUpdate(c -> new CameraUpdateParams().rotateTo(bearing).applyTo(new CameraPosition(target, c.zoom, c.bearing)));
    }

    public CameraUpdate animate(CameraAnimation animation) {
        this.animation = animation;
        return this;
    }

    public CameraUpdate animate(CameraAnimation animation, long duration) {
        this.animation = animation;
        this.duration = duration;
        return this;
    }

    public CameraUpdate cancelCallback(CancelCallback callback) {
        this.cancelCallback = callback;
        return this;
    }

    CameraPosition apply(CameraPosition current, double minZoom, double maxZoom) {
        CameraPosition next = change.from(current);
        double zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        return new CameraPosition(next.target, zoom, next.bearing);
    }

    long finishDelay() {
        return animation == CameraAnimation.None ? 0L : Math.max(0L, duration);
    }
}
