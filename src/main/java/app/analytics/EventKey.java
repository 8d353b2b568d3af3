package app.analytics;

/**
 * A value plus the rule that turns an event prefix into this key's parameter name.
 */
public interface EventKey {
    String getValue();
    String appendSuffix(String prefix);

    /** The parameter name for this key under the given event prefix (same as appendSuffix). */
    default String paramKey(String prefix) {
        return appendSuffix(prefix);
    }

    /** The same parameter name, under the name the partner map's analytics call it by. */
    default String toKey(String prefix) {
        return appendSuffix(prefix);
    }
}
