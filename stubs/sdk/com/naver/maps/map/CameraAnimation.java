// Stand-in for the Naver Maps SDK (not served by any registry): how a camera move is animated.
package com.naver.maps.map;

public enum CameraAnimation {
    None,
    Easing
}
