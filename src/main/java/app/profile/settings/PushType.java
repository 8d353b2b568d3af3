/*
 * Lists the push and marketing notification toggles, each paired with a fixed string label that is
 * kept in the public label field.
 */
package app.profile.settings;

public enum PushType {
    PUSH_NOTICE("PushNotice"),
    PUSH_PARKING("PushParking"),
    PUSH_PARKINGLOT("PushParkinglot"),
    MARKETING_PUSH("MarketingPush"),
    MARKETING_EMAIL("MarketingEmail"),
    MARKETING_SMS("MarketingSms"),
    ALL_AUTO_PAY_ALARM("AllAutopayAlarm");

    public final String label;

    PushType(final String label) {
        this.label = label;
    }
}
