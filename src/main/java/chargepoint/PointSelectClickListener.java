/*
 * Handles two ChargePointActivity clicks, chosen by type: 0 expands or collapses the point package
 * list, and any other value selects payment type 1. Whether the list is expanded is held in the
 * view's activated flag and copied into activity.isLoaded.
 */
package chargepoint;

import android.view.View;

import com.velmevia.mobile.network.impl.payment.PointItem;
import com.velmevia.mobile.purchase.point.ChargePointActivity;
import com.velmevia.mobile.purchase.point.PointAdapter;

import java.util.ArrayList;

import app.common.ViewUtils;

public final class PointSelectClickListener implements View.OnClickListener {

    // Selects which of the shared click actions this instance performs.
    public final int type;
    public final ChargePointActivity activity;

    public PointSelectClickListener(ChargePointActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {

         case 0:
                // Nothing happens until a package has been chosen, because the collapsed view
                // shows that package.
                if (this.activity.selectedPointItem == null) {
                    return;
                }

                boolean v = !view.isActivated();
                view.setActivated(v);
                // isLoaded records whether the full list is showing; PointToggleClickListener
                // checks it before restoring allItems.
                this.activity.isLoaded = v;

                // Expanding shows every entry from allItems. Collapsing shows only the selected
                // package, which is also stored as the adapter's selectedItem. E.g. with five
                // packages and the third chosen, expanding shows five rows and collapsing shows
                // one.
                if (v) {
                    PointAdapter adapter = this.activity.pointItemAdapter;
                    ArrayList<PointItem> allItems = adapter.allItems;
                    ArrayList<PointItem> items = adapter.items;
                    items.clear();
                    if (allItems != null) {
                        items.addAll(allItems);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    PointAdapter adapter = this.activity.pointItemAdapter;
                    PointItem item = adapter.selectedItem = this.activity.selectedPointItem;
                    ArrayList<PointItem> list = new ArrayList<>();
                    list.add(item);
                    ArrayList<PointItem> items = adapter.items;
                    items.clear();
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                ViewUtils.setExpanded(this.activity.pointListArrow, true);
                break;


         default:
                this.activity.setPaymentType(1);
                break;




        }
    }
}
