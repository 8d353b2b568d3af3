package app.analytics;

/**
 * A value plus the rule that turns an event prefix into this key's parameter name.
 */
public interface EventKey {
    String getValue();
    String appendSuffix(String prefix);
}
