package com.velmevia.mobile.profile;

/**
 * One row of the profile info list: its kind, title, content (null shows the no-data text) and
 * the optional flag text beside it.
 */
public final class InfoItem {

    /**
     * The profile rows, in list order.
     */
    public enum InfoType {
        EMAIL,
        PHONE,
        CAR,
        CARD
    }

    public InfoType type;
    public String title;
    public String content;
    public String flag;
}
