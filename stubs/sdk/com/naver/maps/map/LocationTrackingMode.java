// Stand-in for the Naver Maps SDK (not served by any registry): how the map follows the device location.
package com.naver.maps.map;

public enum LocationTrackingMode {
    /** No tracking. */
    None,
    /** The location overlay follows the device; the camera stays put. */
    NoFollow,
    /** The camera follows the device. */
    Follow,
    /** The camera follows the device and turns with its heading. */
    Face
}
