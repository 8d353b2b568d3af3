package app.analytics;

/**
 * Event indexes for {@link EventBuilder} (the index picks the event's category name, see
 * n_2.n). Only the events called by name are listed.
 */
public final class EventName {
    /** Result of the partnership (alliance) request page. The index is one the name table leaves
     * unnamed, so the event is logged as "event13". */
    public static final int ALLIENCE_RESULT = 13;

    private EventName() {
    }
}
