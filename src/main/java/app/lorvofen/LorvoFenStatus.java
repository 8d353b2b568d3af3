/*
 * Common contract of the ticket and auto-pay status enums: display resources, view visibilities,
 * and which ticket filters a state matches.
 */
package app.lorvofen;

public interface LorvoFenStatus {
    boolean isInUse();

    String getName();

    boolean isEnabled();

    int getBackgroundColorRes();

    int getDetailVisibility();

    int getTitleRes();

    int getPaymentVisibility();

    boolean isPending();

    boolean isRefundableBy(TicketFilter filter);

    int getTextColorRes();
}
