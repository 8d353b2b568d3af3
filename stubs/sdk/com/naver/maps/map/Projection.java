// Stand-in for the Naver Maps SDK (not served by any registry): converts between coordinates and
// pixels of the map view (Web Mercator, 256-pixel tiles, camera at the view's center).
package com.naver.maps.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;

/**
 * Converts between map coordinates and view pixels with Web Mercator and 256-pixel tiles, keeping
 * the camera target at the view's center; unlike the real SDK, camera tilt is never taken into
 * account.
 */
public final class Projection {
    private static final double EARTH_RADIUS_METERS = 6378137.0;
    private static final double TILE_SIZE = 256.0;

    private final NaverMap map;

    Projection(NaverMap map) {
        this.map = map;
    }

    /** Ground meters covered by one pixel at the camera's center. */
    public double getMetersPerPixel() {
        CameraPosition camera = map.getCameraPosition();
        return 2 * Math.PI * EARTH_RADIUS_METERS * Math.cos(Math.toRadians(camera.target.latitude))
                / worldSize(camera.zoom);
    }

    public PointF toScreenLocation(LatLng coord) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double dx = worldX(coord.longitude, size) - worldX(camera.target.longitude, size);
        double dy = worldY(coord.latitude, size) - worldY(camera.target.latitude, size);
        // The map turns by -bearing on screen.
        double angle = Math.toRadians(-camera.bearing);
        double rx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double ry = dx * Math.sin(angle) + dy * Math.cos(angle);
        return new PointF((float) (map.getWidth() / 2.0 + rx), (float) (map.getHeight() / 2.0 + ry));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double rx = point.x - map.getWidth() / 2.0;
        double ry = point.y - map.getHeight() / 2.0;
        double angle = Math.toRadians(camera.bearing);
        double dx = rx * Math.cos(angle) - ry * Math.sin(angle);
        double dy = rx * Math.sin(angle) + ry * Math.cos(angle);
        double x = worldX(camera.target.longitude, size) + dx;
        double y = worldY(camera.target.latitude, size) + dy;
        double longitude = x / size * 360.0 - 180.0;
        double n = Math.PI * (1 - 2 * y / size);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    private static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }
}
