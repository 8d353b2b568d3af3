/*
 * A fixed set of POI category flags, each with a short display label, plus a mapping from numeric
 * codes to flags.
 */
package com.velmevia.mobile.main.maps.model;

public enum PoiTypeFlag {
    PARTNER("제휴"),
    SHARE("공유"),
    PUBLIC("공영"),
    PRIVATE("민영"),
    CAFE("카페"),
    BANK("은행"),
    RESTAURANT("식당"),
    HOSPITAL("병원"),
    MART("마트"),
    ALLOW_ZONE("허용"),
    VOTE("투표"),
    TRADITIONAL("시장"),
    OPEN("개방"),
    EV("충전"),
    NONE("P");

    public final String label;

    PoiTypeFlag(String label) {
        this.label = label;
    }

    /** The flag's short label (Kotlin callers read it as `flag`). */
    public String getFlag() {
        return label;
    }

    /**
     * Codes 1 to 4 depend on ownerTypeID: 2 gives PRIVATE and any other value gives PUBLIC, so
     * fromCode(2, 3) is PRIVATE and fromCode(1, 3) is PUBLIC. Codes 5 to 14 map to one flag each,
     * and any other code maps to NONE. PARTNER and SHARE are never returned here.
     */
    public static PoiTypeFlag fromCode(int ownerTypeID, int code) {
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
                return ownerTypeID == 2 ? PRIVATE : PUBLIC;
            case 5:
                return CAFE;
            case 6:
                return BANK;
            case 7:
                return RESTAURANT;
            case 8:
                return HOSPITAL;
            case 9:
                return MART;
            case 10:
                return ALLOW_ZONE;
            case 11:
                return VOTE;
            case 12:
                return TRADITIONAL;
            case 13:
                return OPEN;
            case 14:
                return EV;
            default:
                return NONE;
        }
    }
}
