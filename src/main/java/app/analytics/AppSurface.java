package app.analytics;

/**
 * Event numbers of the purchase funnel passed to EventBuilder(int): 1 for a time (daily) ticket, 2
 * for a monthly ticket and 3 for a share reservation, the same numbers the payment screens use.
 */
public final class AppSurface {
    public static final int COMPLETE_APP = 1;
    public static final int REGISTERED_WEB = 2;
    public static final int RESERVATION_PAGE = 3;

    private AppSurface() {
    }
}
