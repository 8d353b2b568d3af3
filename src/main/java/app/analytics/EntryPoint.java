/*
 * Enumerates where a user came from, each with a short code string. As an EventKey it reports that
 * code under a parameter named "inbound", or "<prefix>_inbound" when the prefix is non-empty.
 */
package app.analytics;

public enum EntryPoint implements EventKey {
    MAIN_NOTICE("1"),
    BANNER("2"),
    SEARCH("3"),
    KAKAO("4"),
    DEEP_LINK("5"),
    BOOKMARK("6"),
    LIST_PRICE("7-1"),
    LIST_DISTANCE("7-2"),
    LATEST_PAYMENT("8"),
    PAY_NOW_POI("9-1"),
    PAY_NOW_LIST("9-2"),
    OTHER("0");
    public final String value;

    EntryPoint(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String appendSuffix(String prefix) {
        // For example, prefix "pay" gives "pay_inbound", and null or "" gives "inbound".
        return ((prefix == null || prefix.length() == 0) ? "inbound" : (prefix + "_inbound"));
    }
}
