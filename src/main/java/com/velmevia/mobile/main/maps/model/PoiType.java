package com.velmevia.mobile.main.maps.model;

/**
 * Kind of a point on the map: a shared lot, an ordinary parking lot, a partner lot selling tickets
 * or an EV charging station. POIPinViewModel.getZIndex goes by these ordinals.
 */
public enum PoiType {
    SHARE,
    NORMAL,
    PARTNER,
    EV
}
