/*
 * Enumerates how a screen was opened, as the codes "0" to "4". They are reported under the same
 * "inbound" or "<prefix>_inbound" parameter name that EntryPoint uses.
 */
package app.analytics;

public enum InboundSource implements EventKey {
    FROM_MAP("0"),
    FROM_MENU("1"),
    WIDGET("2"),
    NOTIFICATION("3"),
    OTHER("4");
    public final String value;

    InboundSource(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String appendSuffix(String prefix) {
        return ((prefix == null || prefix.length() == 0) ? "inbound" : (prefix + "_inbound"));
    }
}
