// Stand-in for the Naver Maps SDK (not served by any registry): receives the map once its view is ready.
package com.naver.maps.map;

public interface OnMapReadyCallback {
    void onMapReady(NaverMap naverMap);
}
