/*
 * Refund flow steps, numbered 0 to 5 in declaration order.
 */
package app.lorvofen;

public enum RefundStep {

    NONE(0),

    TYPE_CHOICE(1),

    NOTICE(2),

    INPUT_REASON(3),

    INPUT_REQUEST(4),

    COMPLETE(5),
    ;

    public final int value;

    RefundStep(int value) {
        this.value = value;
    }
}
