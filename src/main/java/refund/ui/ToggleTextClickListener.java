/*
 * Works the same way as ToggleImageClickListener but shows or hides a text label. Each click flips
 * the clicked view's activated state and sets the label's visibility to match. When opening, it
 * posts RefundActivityTask with action 1, which scrolls to the bottom.
 */
package refund.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.purchased.view.refund.RefundInputOnSiteFragment;

import app.common.ViewUtils;

public final class ToggleTextClickListener implements View.OnClickListener {

    public final RefundInputOnSiteFragment owner;
    public final TextView labelView;
    public final ImageButton arrowButton;

    public ToggleTextClickListener(RefundInputOnSiteFragment owner,
                                   TextView labelView,
                                   ImageButton arrowButton) {
        this.owner = owner;
        this.labelView = labelView;
        this.arrowButton = arrowButton;
    }

    @Override
    public void onClick(View v) {
        final RefundInputOnSiteFragment owner = this.owner;

        v.setActivated(!v.isActivated());
        // The label is visible exactly when the clicked view is activated, so the first click
        // opens it only if the view starts deactivated.
        ViewUtils.setVisible(labelView, v.isActivated());

        if (v.isActivated()) {
            arrowButton.setImageResource(R.drawable.icn_up_12);
            // Any action other than 0 in RefundActivityTask scrolls to the bottom. The 150 ms
            // delay lets the shown label take its height before the scroll.
            owner.scrollContainer.postDelayed(new RefundActivityTask(owner, 1), 150L);
        } else {
            arrowButton.setImageResource(R.drawable.icn_down_12);
        }
    }
}
