package com.velmevia.mobile.main.maps.model;

/**
 * Realtime fullness of a lot; the server's codes 1, 2 and 3 are FULL, BUSY and AFFORD (room
 * available), anything else NONE (no data). The detail sheet labels them by ordinal: 1 full,
 * 2 afford, 3 busy.
 */
public enum CongestionLevel {
    NONE,
    FULL,
    AFFORD,
    BUSY
}
