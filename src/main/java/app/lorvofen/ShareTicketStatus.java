/*
 * Shared ticket states, each with a title and background and text colors, answering the
 * LorvoFenStatus questions. Only SHARE_USING is pending and in use, and every state except
 * SHARE_REFUNDED is enabled.
 */
package app.lorvofen;

import android.view.View;

import com.velmevia.mobile.R;

public enum ShareTicketStatus implements LorvoFenStatus {
    SHARE_USING(R.string.purchased_ticket_filter_using_title, R.color.main050, R.color.main050),
    SHARE_EXPIRED(R.string.purchased_ticket_filter_expired_title, R.color.border, R.color.text070),
    /**
     * The refunded state shows the canceled title.
     */
    SHARE_REFUNDED(R.string.purchased_ticket_filter_canceled_title, R.color.caution, R.color.caution);

    public final int titleRes;
    public final int backgroundColorRes;
    public final int textColorRes;

    ShareTicketStatus(int titleRes, int backgroundColorRes, int textColorRes) {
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
        return this != SHARE_REFUNDED;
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
        return this == SHARE_USING;
    }

    @Override
    public boolean isRefundableBy(TicketFilter ticketFilter) {
        // cases are the filter's ordinals
        int ordinal = ticketFilter.ordinal();
        boolean isRefund;
        // Case order does not matter here: default handles only the ordinals not listed, such as
        // 2, 4 and 6. Ordinals 0 and 8 match every state, and ordinal 7 matches SHARE_USING and
        // SHARE_EXPIRED.
        switch (ordinal) {
            case 1: {
                isRefund = this == SHARE_USING;
                break;
            }
            default: {
                isRefund = false;
                break;
            }
            case 0:
            case 8: {
                isRefund = true;
                break;
            }
            case 7: {
                isRefund = isEnabled();
                break;
            }
            case 3: {
                isRefund = this == SHARE_REFUNDED;
                break;
            }
            case 5: {
                isRefund = this == SHARE_EXPIRED;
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
