package app.analytics;

import androidx.annotation.Nullable;

/**
 * Event indexes for {@link EventBuilder} (the index picks the event's category name, see
 * {@link #category}), and the names built from them. Only the events called by name are listed.
 */
public final class EventName {
    /** Result of the partnership (alliance) request page. The index is one the name table leaves
     * unnamed, so the event is logged as "event13". */
    public static final int ALLIENCE_RESULT = 13;

    private EventName() {
    }

    /**
     * Event category of an EventBuilder index; parameter keys are prefixed with it. R8 kept
     * only the indexes, so the names follow the screen each index is logged from.
     */
    public static String category(int index) {
        switch (index) {
            case 1: return "ticket";
            case 2: return "monthly";
            case 3: return "share";
            case 4: return "purchase";
            case 5: return "search_result";
            case 6: return "search_place";
            case 7: return "my_parkinglot";
            case 8: return "filter";
            case 9: return "filter_apply";
            case 10: return "onboarding";
            case 11: return "join";
            case 12: return "menu_item";
            case 15: return "pin_info";
            case 16: return "menu";
            case 17: return "filter_time";
            case 19: return "ticket_shortcut";
            case 20: return "refund";
            case 24: return "deeplink";
            case 25: return "inbox";
            case 26: return "inbox_link";
            case 28: return "marketing";
            case 29: return "search";
            case 30: return "notice";
            case 31: return "marketing_popup";
            case 32: return "push_agree";
            case 34: return "partner_map";
            default: return "event" + index;
        }
    }

    /** Event name: the category, followed by "_" and the label when there is one. */
    public static String of(int index, @Nullable String label) {
        return label == null || label.isEmpty() ? category(index) : category(index) + "_" + label;
    }
}
