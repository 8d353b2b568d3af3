package app.lorvofen;

/**
 * Cancellation reasons, each paired with a fixed integer code.
 */
public enum CancelReason {
    PURCHASE_DIRECTLY(100), USER_ANOTHER_SERVICE(200), OTHER_REASON(900);

    public final int code;

    CancelReason(int code) {
        this.code = code;
    }
}
