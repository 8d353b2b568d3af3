/*
 * Runs a deferred UI action on a RefundInputOnSiteFragment. Action 0 clears focus from the on-site
 * price field, and any other value scrolls the fragment's container to the bottom.
 */
package refund.ui;

import android.view.View;

import com.velmevia.mobile.purchased.view.refund.RefundInputOnSiteFragment;

public final class RefundActivityTask implements Runnable {

    public final int action;
    public final RefundInputOnSiteFragment target;

    /**
     * The fragment comes first here, unlike the kind-first order of DelayedTask.
     */
    public RefundActivityTask(RefundInputOnSiteFragment fragment, int action) {
        this.action = action;
        this.target = fragment;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                target.onSitePriceField.clearFocus();
                break;
            default:
                target.scrollContainer.fullScroll(View.FOCUS_DOWN);
                break;
        }
    }
}
