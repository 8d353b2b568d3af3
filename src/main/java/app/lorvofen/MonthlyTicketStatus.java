/*
 * Monthly ticket states, each with a status code, a title, and background and text colors,
 * answering the LorvoFenStatus questions. Several states share a code, so the methods compare
 * constants by identity and use the code only for the isEnabled threshold. Detail and payment
 * visibility both depend on the first three states. isRefundableBy matches states to ticket
 * filters by the filter's ordinal.
 */
package app.lorvofen;

import android.view.View;

import com.velmevia.mobile.R;

public enum MonthlyTicketStatus implements LorvoFenStatus {
    /**
     * Shared codes: 200 for REQUEST_CHECKED, USING and EXPIRED; 910 for REJECTED,
     * REJECTED_REFUNDED and REFUNDED; 930 for both STOPPED states.
     */
    MONTHLY_PAYMENT_COMPLETED(100, R.string.purchased_ticket_filter_payment_completed_title, R.color.text050, R.color.text090), MONTHLY_REQUEST_CHECKING(150, R.string.purchased_ticket_filter_checking_title, R.color.notice, R.color.text090), MONTHLY_REQUEST_CHECKED(200, R.string.purchased_ticket_filter_checked_title, R.color.main050, R.color.text090), MONTHLY_USING(200, R.string.purchased_ticket_filter_using_title, R.color.main050, R.color.main050), MONTHLY_EXPIRED(200, R.string.purchased_ticket_filter_expired_title, R.color.border, R.color.text070), MONTHLY_REJECTED(910, R.string.purchased_ticket_filter_rejected_title, R.color.caution, R.color.caution), MONTHLY_REJECTED_REFUNDED(910, R.string.purchased_ticket_filter_refunded_title, R.color.caution, R.color.caution), MONTHLY_CANCELED_REFUNDED(920, R.string.purchased_ticket_filter_canceled_title, R.color.caution, R.color.caution), MONTHLY_STOPPED(930, R.string.purchased_ticket_filter_stopped_title, R.color.caution, R.color.caution), MONTHLY_STOPPED_REFUNDED(930, R.string.purchased_ticket_filter_refunded_title, R.color.caution, R.color.caution), MONTHLY_REFUNDED(910, R.string.purchased_ticket_filter_refunded_title, R.color.caution, R.color.caution);

    public final int statusCode;
    public final int titleRes;
    public final int backgroundColorRes;
    public final int textColorRes;

    MonthlyTicketStatus(int statusCode, int titleRes, int backgroundColorRes, int textColorRes) {
        this.statusCode = statusCode;
        this.titleRes = titleRes;
        this.backgroundColorRes = backgroundColorRes;
        this.textColorRes = textColorRes;
    }

    @Override
    public boolean isInUse() {
        // Unlike the other status enums, in use here means only MONTHLY_USING rather than every
        // pending state.
        return this == MONTHLY_USING;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public boolean isEnabled() {
        // The first five states pass by code. Of the code-910 states, only the two REJECTED ones
        // are enabled, so MONTHLY_REFUNDED is not.
        return statusCode <= 200 || this == MONTHLY_REJECTED || this == MONTHLY_REJECTED_REFUNDED;
    }

    @Override
    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    @Override
    public int getDetailVisibility() {
        switch (this) {
            case MONTHLY_PAYMENT_COMPLETED:
            case MONTHLY_REQUEST_CHECKING:
            case MONTHLY_REQUEST_CHECKED: {
                return View.VISIBLE;
            }
            default:
                return View.GONE;
        }
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public int getPaymentVisibility() {
        switch (this) {
            case MONTHLY_PAYMENT_COMPLETED:
            case MONTHLY_REQUEST_CHECKING:
            case MONTHLY_REQUEST_CHECKED:
                // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
                return View.INVISIBLE;
            default:
                return View.VISIBLE;
        }
    }

    @Override
    public boolean isPending() {
        return (this == MONTHLY_PAYMENT_COMPLETED) || (this == MONTHLY_REQUEST_CHECKING) || (this == MONTHLY_REQUEST_CHECKED) || (this == MONTHLY_USING);
    }

    @Override
    public boolean isRefundableBy(TicketFilter filter) {
        // cases are the filter's ordinals
        int ordinal = filter.ordinal();
        boolean isRefund = false;
        // Ordinals 0 and 8 match every state. Ordinals 2, 4, 6 and any other unlisted ordinal keep
        // false.
        switch (ordinal) {
            case 0:
            case 8: {
                isRefund = true;
                break;
            }
            case 1: {
                isRefund = isPending();
                break;
            }
            case 3: {
                // Matches by constant name, so REJECTED_REFUNDED, CANCELED_REFUNDED,
                // STOPPED_REFUNDED and REFUNDED all qualify; renaming a constant changes the
                // result.
                isRefund = name().contains("REFUNDED");
                break;
            }
            case 5: {
                isRefund = this == MONTHLY_EXPIRED;
                break;
            }
            case 7: {
                isRefund = isEnabled();
                break;
            }
        }
        return isRefund;
    }

    @Override
    public int getTextColorRes() {
        return textColorRes;
    }
}
