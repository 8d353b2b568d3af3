/*
 * Handles two ChargePointActivity clicks, chosen by type: 0 opens the receipt email dialog, and
 * any other value toggles the notice panel. Opening the notice collapses the point list to the
 * selected package. Closing it re-expands the full list only if isLoaded shows it was expanded
 * before.
 */
package chargepoint;

import android.view.View;

import com.velmevia.mobile.network.impl.payment.PointItem;
import com.velmevia.mobile.purchase.point.ChargePointActivity;
import com.velmevia.mobile.purchase.point.PointAdapter;

import java.util.ArrayList;

import app.common.ViewUtils;

import app.receipt.ReceiptEmailPresenter;

public final class PointToggleClickListener implements View.OnClickListener {

    // Selects which of the shared click actions this instance performs.
    public final int type;
    public final ChargePointActivity activity;

    public PointToggleClickListener(ChargePointActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View button) {
        switch(type) {
         case 0:
                // The dialog opens every time, without the saved-email check that the receipt
                // toggle makes.
                new ReceiptEmailPresenter(this.activity).showReceiptEmailDialogFor("", new ChargePointMessageCallback(this.activity));
                break;


         default:




                // The button's activated flag holds the panel state, so each click flips it.
                boolean setActivated = !button.isActivated();
                button.setActivated(setActivated);
                if (setActivated) {
                    ViewUtils.show(this.activity.noticeContainer, null);
                    PointItem pointItem = this.activity.selectedPointItem;
                    // With no package chosen, the list is left unchanged while the notice shows.
                    if (pointItem != null) {
                        PointAdapter adapter = this.activity.pointItemAdapter;
                        adapter.selectedItem = pointItem;
                        ArrayList<PointItem> list = new ArrayList<>();
                        list.add(pointItem);
                        ArrayList<PointItem> items = adapter.items;
                        items.clear();
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ViewUtils.hide(this.activity.noticeContainer, null);
                    // isLoaded is set by PointSelectClickListener when it expands the list and
                    // cleared when a single item is tapped. E.g. if the user had expanded the
                    // list, closing the notice restores all packages; otherwise the one-item view
                    // stays.
                    if (this.activity.isLoaded) {
                        PointAdapter adapter = this.activity.pointItemAdapter;
                        ArrayList<PointItem> allItems = adapter.allItems;
                        ArrayList<PointItem> items = adapter.items;
                        items.clear();
                        if (allItems != null) {
                            items.addAll(allItems);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;


        }
    }
}
