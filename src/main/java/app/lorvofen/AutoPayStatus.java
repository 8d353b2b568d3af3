/*
 * Maps numeric auto-pay codes to display states that carry a title string, a color and a code, and
 * answers the LorvoFenStatus questions from those values. fromStatus converts a raw code into a
 * state; isEnabled, isPending and isRefundableBy then decide how that state is shown and which
 * ticket filters match it.
 */
package app.lorvofen;

import android.view.View;

import com.velmevia.mobile.R;

public enum AutoPayStatus implements LorvoFenStatus {
    /**
     * Integer.MIN_VALUE fills the fields a state has no value for. As a code it stays below the
     * threshold of 100 used in isEnabled.
     */
    AUTO_PAY_PARKING(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE), AUTO_PAY_APPLIED(Integer.MIN_VALUE, Integer.MIN_VALUE, 0), AUTO_PAY_PAYMENT_COMPLETED(Integer.MIN_VALUE, Integer.MIN_VALUE, 100), AUTO_PAY_REFUND_REQUEST(R.string.purchased_ticket_filter_refund_reg_title, R.color.caution, 200), AUTO_PAY_REFUNDED(R.string.purchased_ticket_filter_refunded_title, R.color.caution, 300), AUTO_PAY_REFUND_REJECTED(R.string.purchased_ticket_filter_reject_title, R.color.text070, 400), AUTO_PAY_REFUND_DISABLED(Integer.MIN_VALUE, Integer.MIN_VALUE, 100), AUTO_PAY_UNKNOWN(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    public final int titleRes;
    public final int backgroundColorRes;
    public final int statusCode;

    AutoPayStatus(int titleRes, int backgroundColorRes, int statusCode) {
        this.titleRes = titleRes;
        this.backgroundColorRes = backgroundColorRes;
        this.statusCode = statusCode;
    }

    /**
     * Codes 200, 300 and 400 each map to one state, and any other code except 100 gives
     * AUTO_PAY_UNKNOWN. Code 100 splits on isEnable, so fromStatus(100, false) returns
     * AUTO_PAY_REFUND_DISABLED. AUTO_PAY_PARKING and AUTO_PAY_APPLIED are never returned here.
     */
    public static AutoPayStatus fromStatus(int status, boolean isEnable) {
        if (status != 100) {
            if (status != 200) {
                if (status != 300) {
                    if (status != 400) {
                        return AUTO_PAY_UNKNOWN;
                    } else {
                        return AUTO_PAY_REFUND_REJECTED;
                    }
                } else {
                    return AUTO_PAY_REFUNDED;
                }
            } else {
                return AUTO_PAY_REFUND_REQUEST;
            }
        } else if (isEnable) {
            return AUTO_PAY_PAYMENT_COMPLETED;
        } else {
            return AUTO_PAY_REFUND_DISABLED;
        }
    }

    @Override
    public boolean isInUse() {
        // True only for AUTO_PAY_APPLIED, the same as isPending.
        return isPending();
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public boolean isEnabled() {
        // True for the states with codes 100 to 400; AUTO_PAY_APPLIED (code 0) and the
        // Integer.MIN_VALUE states are false.
        return statusCode >= 100;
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
        return this == AUTO_PAY_APPLIED ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean isPending() {
        return this == AUTO_PAY_APPLIED;
    }

    @Override
    public boolean isRefundableBy(TicketFilter ticketFilter) {
        // cases are the filter's ordinals
        int ordinal = ticketFilter.ordinal();
        boolean isRefund;
        // The results depend on TicketFilter's declaration order, so reordering that enum changes
        // them. Ordinals 0 and 8 match every state; ordinal 2 and any other unlisted ordinal match
        // none. Example: ordinal 7 matches codes 100 and 400, that is AUTO_PAY_PAYMENT_COMPLETED,
        // AUTO_PAY_REFUND_DISABLED and AUTO_PAY_REFUND_REJECTED.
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
                isRefund = this == AUTO_PAY_REFUNDED;
                break;
            }
            case 4: {
                isRefund = this == AUTO_PAY_REFUND_REJECTED;
                break;
            }
            case 5: {
                isRefund = statusCode == 100;
                break;
            }
            case 6: {
                isRefund = this == AUTO_PAY_REFUND_REQUEST;
                break;
            }
            case 7: {
                isRefund = (statusCode == 100) || (statusCode == 400);
                break;
            }
            default: {
                isRefund = false;
            }
        }
        return isRefund;
    }

    @Override
    public int getTextColorRes() {
        // Returns the background color resource, so text and background share one color value in
        // each state.
        return backgroundColorRes;
    }
}
