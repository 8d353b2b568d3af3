package app.analytics;

/**
 * Small counts and flags sent as event values through EventBuilder.putValue, e.g. ONE for "yes" and
 * ZERO for "no". Enums are Serializable, so a value can travel as an intent extra ("GA_inflow").
 */
public enum ArgCount {
    ZERO("0"),
    ONE("1"),
    TWO("2"),
    THREE("3");

    public final String value;

    ArgCount(String value) {
        this.value = value;
    }
}
