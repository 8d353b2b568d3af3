// Stand-in for the Naver Maps SDK (not served by any registry): an overlay's image, named by where it
// comes from (a drawable resource, or one of the SDK's built-in images).
package com.naver.maps.map.overlay;

public final class OverlayImage {
    private final String id;

    OverlayImage(String id) {
        this.id = id;
    }

    public static OverlayImage fromResource(int resourceId) {
        return new OverlayImage("resource:" + resourceId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OverlayImage && ((OverlayImage) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "OverlayImage{" + id + "}";
    }
}
