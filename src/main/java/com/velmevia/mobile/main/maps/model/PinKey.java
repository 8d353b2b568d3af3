/*
 * A value key describing how one map pin should look, filled in by POIPinViewModel.getKey. equals
 * and hashCode cover all seventeen fields, so two keys whose fields match compare equal and hash
 * alike, and can stand in for each other in hash-based lookups. The fields are public and mutable,
 * so a key must not be changed while it sits in a HashMap or HashSet, or it can no longer be found
 * there.
 */
package com.velmevia.mobile.main.maps.model;

import android.text.TextUtils;

public final class PinKey {
    /**
     * getKey always sets this to false.
     */
    public boolean isCluster;

    public boolean focused;
    public boolean isAutopay;
    public boolean isClosed;
    public boolean isCarWash;
    public boolean hasTicket;
    public boolean hasMonthlyTicket;
    public boolean hasPayableTickets;
    public boolean hasPayableMonthlyTickets;
    public boolean isEvent;

    public PoiType type;
    public PoiTypeFlag typeFlag;
    public CongestionLevel realTime;
    /**
     * Compared with TextUtils.equals, so null equals null but never equals an empty string.
     */
    public String priceString;
    public String title;

    /**
     * getKey sets this and isMonthlyOnly only for PARTNER pins; all other pins keep false.
     */
    public boolean isPartnerMode;
    public boolean isMonthlyOnly;


    /**
     * Booleans are compared first, then enums by identity, which is enough because each enum
     * constant is a single instance, then the two strings null-safely.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PinKey)) {
            return false;
        }

        final PinKey pinKey = (PinKey) o;

        if (isCluster != pinKey.isCluster) {
            return false;
        }
        if (focused != pinKey.focused) {
            return false;
        }

        if (isPartnerMode != pinKey.isPartnerMode) {
            return false;
        }
        if (isMonthlyOnly != pinKey.isMonthlyOnly) {
            return false;
        }
        if (hasTicket != pinKey.hasTicket) {
            return false;
        }
        if (hasMonthlyTicket != pinKey.hasMonthlyTicket) {
            return false;
        }
        if (hasPayableTickets != pinKey.hasPayableTickets) {
            return false;
        }
        if (hasPayableMonthlyTickets != pinKey.hasPayableMonthlyTickets) {
            return false;
        }
        if (isClosed != pinKey.isClosed) {
            return false;
        }
        if (isAutopay != pinKey.isAutopay) {
            return false;
        }
        if (isEvent != pinKey.isEvent) {
            return false;
        }
        if (isCarWash != pinKey.isCarWash) {
            return false;
        }

        if (type != pinKey.type) {
            return false;
        }
        if (typeFlag != pinKey.typeFlag) {
            return false;
        }
        if (realTime != pinKey.realTime) {
            return false;
        }
        if (!TextUtils.equals(priceString, pinKey.priceString)) {
            return false;
        }
        return TextUtils.equals(title, pinKey.title);
    }

    /**
     * Combines the same seventeen fields as equals with the usual multiplier of 31, so equal keys
     * always hash equally; a key with every flag false and every reference null hashes to 0.
     */
    @Override
    public final int hashCode() {
        int result = (isCluster ? 1 : 0);
        result = 31 * result + (focused ? 1 : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (typeFlag != null ? typeFlag.hashCode() : 0);
        result = 31 * result + (realTime != null ? realTime.hashCode() : 0);
        result = 31 * result + (priceString != null ? priceString.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);

        result = 31 * result + (isPartnerMode ? 1 : 0);
        result = 31 * result + (isMonthlyOnly ? 1 : 0);
        result = 31 * result + (hasTicket ? 1 : 0);
        result = 31 * result + (hasMonthlyTicket ? 1 : 0);
        result = 31 * result + (hasPayableTickets ? 1 : 0);
        result = 31 * result + (hasPayableMonthlyTickets ? 1 : 0);
        result = 31 * result + (isClosed ? 1 : 0);
        result = 31 * result + (isAutopay ? 1 : 0);
        result = 31 * result + (isEvent ? 1 : 0);
        result = 31 * result + (isCarWash ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "PinKey{" +
            "isCluster=" + isCluster +
            ", focused=" + focused +
            ", type=" + type +
            ", typeFlag=" + typeFlag +
            ", realTime=" + realTime +
            ", priceString='" + priceString + '\'' +
            ", title='" + title + '\'' +
            ", isPartnerMode=" + isPartnerMode +
            ", isMonthlyOnly=" + isMonthlyOnly +
            ", hasTicket=" + hasTicket +
            ", hasMonthlyTicket=" + hasMonthlyTicket +
            ", hasPayableTickets=" + hasPayableTickets +
            ", hasPayableMonthlyTickets=" + hasPayableMonthlyTickets +
            ", isClosed=" + isClosed +
            ", isAutopay=" + isAutopay +
            ", isEvent=" + isEvent +
            ", isCarWash=" + isCarWash +
            '}';
    }
}
