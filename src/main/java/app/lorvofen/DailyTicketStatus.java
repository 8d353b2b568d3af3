/*
 * Daily ticket states, each with a status code, a title string, and background and text colors,
 * answering the LorvoFenStatus questions. Codes below 3 are the pending states, before and after
 * use. isEnabled adds DAILY_EXPIRED to those two, and isRefundableBy matches states to ticket
 * filters by the filter's ordinal.
 */
package app.lorvofen;

import android.view.View;

import com.velmevia.mobile.R;

public enum DailyTicketStatus implements LorvoFenStatus {
    /**
     * The two in-use states have no title resource and use Integer.MIN_VALUE in its place.
     */
    DAILY_BEFORE_USE(1, Integer.MIN_VALUE, R.color.main050, R.color.main050), DAILY_AFTER_USE(2, Integer.MIN_VALUE, R.color.main050, R.color.main050), DAILY_CANCELED(3, R.string.purchased_ticket_filter_canceled_title, R.color.caution, R.color.caution), DAILY_EXPIRED(7, R.string.purchased_ticket_filter_expired_title, R.color.border, R.color.text070), DAILY_REFUND_REQUEST(8, R.string.purchased_ticket_filter_refund_reg_title, R.color.caution, R.color.caution), DAILY_REFUNDED(9, R.string.purchased_ticket_filter_refunded_title, R.color.caution, R.color.caution);

    public final int statusCode;
    public final int titleRes;
    public final int backgroundColorRes;
    public final int textColorRes;

    DailyTicketStatus(int statusCode, int titleRes, int backgroundColorRes, int textColorRes) {
        this.statusCode = statusCode;
        this.titleRes = titleRes;
        this.backgroundColorRes = backgroundColorRes;
        this.textColorRes = textColorRes;
    }

    @Override
    public boolean isInUse() {
        return isPending();
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public boolean isEnabled() {
        // Canceled, refund-requested and refunded tickets are the disabled ones.
        return this == DAILY_BEFORE_USE || this == DAILY_AFTER_USE || this == DAILY_EXPIRED;
    }

    @Override
    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    @Override
    public int getDetailVisibility() {
        return View.GONE;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public int getPaymentVisibility() {
        return View.VISIBLE;
    }

    @Override
    public boolean isPending() {
        // Relies on codes 1 and 2 being the only codes below 3; a new state with a smaller code
        // would also count as pending.
        return statusCode < 3;
    }

    @Override
    public boolean isRefundableBy(TicketFilter filter) {
        // cases are the filter's ordinals
        int ordinal = filter.ordinal();
        boolean isRefund = false;
        // Ordinals 0 and 8 match every state and ordinal 7 matches the enabled ones. Ordinal 4 and
        // any other unlisted ordinal keep the initial false. Example: DAILY_CANCELED matches
        // ordinal 3, together with DAILY_REFUNDED.
        switch (ordinal) {
            case 0:
            case 8: {
                isRefund = true;
                break;
            }
            case 1: {
                isRefund = this == DAILY_BEFORE_USE;
                break;
            }
            case 2: {
                isRefund = this == DAILY_AFTER_USE;
                break;
            }
            case 3: {
                isRefund = (this == DAILY_REFUNDED) || (this == DAILY_CANCELED);
                break;
            }
            case 5: {
                isRefund = this == DAILY_EXPIRED;
                break;
            }
            case 6: {
                isRefund = this == DAILY_REFUND_REQUEST;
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
