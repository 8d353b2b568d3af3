/*
 * Holds six boolean consent flags, for push notices, parking and parking-lot pushes, and marketing
 * by push, SMS and email, and prints them all for logging.
 */
package com.velmevia.mobile.network.impl.user;

public class Notification {
    public boolean isAgreedPushNotice;
    public boolean isAgreedPushParking;
    public boolean isAgreedPushParkinglot;
    public boolean isAgreedMarketingPush;
    public boolean isAgreedMarketingSms;
    public boolean isAgreedMarketingEmail;

    /**
     * Every flag appears as a name=value pair, and since they are primitives any flag never
     * assigned prints as false.
     */
    @Override
    public String toString() {
        return "Notification{" +
                "isAgreedPushNotice=" + isAgreedPushNotice +
                ", isAgreedPushParking=" + isAgreedPushParking +
                ", isAgreedPushParkinglot=" + isAgreedPushParkinglot +
                ", isAgreedMarketingPush=" + isAgreedMarketingPush +
                ", isAgreedMarketingSms=" + isAgreedMarketingSms +
                ", isAgreedMarketingEmail=" + isAgreedMarketingEmail +
                '}';
    }
}
