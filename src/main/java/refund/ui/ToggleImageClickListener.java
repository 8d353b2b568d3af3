/*
 * Expands or collapses a detail view on an on-site refund fragment. The clicked view's activated
 * state tracks whether it is open. Each click flips that state, shows or hides the detail view,
 * swaps the arrow icon and, when opening, scrolls the fragment to the bottom 150 ms later.
 */
package refund.ui;

import android.view.View;
import android.widget.ImageButton;

import com.velmevia.mobile.R;
import com.velmevia.mobile.purchased.view.refund.RefundInputOnSiteFragment;

import app.common.ViewUtils;

public final class ToggleImageClickListener implements View.OnClickListener {

    public final RefundInputOnSiteFragment owner;
    public final View detailView;
    public final ImageButton arrowButton;

    public ToggleImageClickListener(RefundInputOnSiteFragment owner,
                                    View detailView,
                                    ImageButton arrowButton) {
        this.owner = owner;
        this.detailView = detailView;
        this.arrowButton = arrowButton;
    }

    @Override
    public void onClick(View v) {
        final RefundInputOnSiteFragment owner = this.owner;

        // The activated flag is the only open/closed state, so the view must start deactivated for
        // the first click to open.
        v.setActivated(!v.isActivated());
        ViewUtils.setVisible(detailView, v.isActivated());

        if (v.isActivated()) {
            arrowButton.setImageResource(R.drawable.icn_up_12);
            // DelayedTask kind 0 scrolls to the bottom. The 150 ms delay lets the newly shown view
            // be laid out first, so the scroll reaches its real bottom. Collapsing does not
            // scroll.
            owner.scrollContainer.postDelayed(new DelayedTask(0, owner), 150L);
        } else {
            arrowButton.setImageResource(R.drawable.icn_down_12);
        }
    }
}
