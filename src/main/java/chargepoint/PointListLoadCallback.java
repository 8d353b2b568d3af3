/*
 * Loads the point packages for ChargePointActivity into the adapter's allItems. When initialized
 * is set, the load also copies them into the visible items and then clears the flag, so later
 * loads update only allItems. After both success and error, if the launching Intent carries a
 * voucherId, the voucher dialog opens and the extra is removed.
 */
package chargepoint;

import android.text.TextUtils;

import com.velmevia.mobile.network.impl.payment.PointItem;
import com.velmevia.mobile.purchase.point.ChargePointActivity;
import com.velmevia.mobile.purchase.point.PointAdapter;

import java.util.ArrayList;
import java.util.List;

import feedback.ToastHelper;

import app.base.ResultCallback;

public final class PointListLoadCallback implements ResultCallback {

    public final ChargePointActivity activity;

    public PointListLoadCallback(ChargePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String error) {
        ToastHelper.showWithAnchor(this.activity.navigationBar, error, null);
        // The voucher dialog is handled even when the list fails to load, so a voucherId passed to
        // the activity is still offered.
        String voucherId = this.activity.getIntent().getStringExtra("voucherId");
        if (!TextUtils.isEmpty(voucherId)) {
            this.activity.showVoucherDialog(voucherId);
            // Removing the extra stops a later load from opening the dialog a second time.
            this.activity.getIntent().removeExtra("voucherId");
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        List<PointItem> list = (List) obj;
        ArrayList<PointItem> allItems = this.activity.pointItemAdapter.allItems;
        // allItems is cleared before adding, so a reload replaces the list rather than appending
        // to it; a null list leaves allItems empty.
        allItems.clear();
        if (list != null) {
            allItems.addAll(list);
        }
        // Only a load while initialized is set fills the visible list. For example, a later reload
        // while the list is collapsed to one item keeps that single item showing and only
        // refreshes allItems.
        if (this.activity.initialized) {
            PointAdapter adapter = this.activity.pointItemAdapter;
            ArrayList<PointItem> loadedItems = adapter.allItems;
            ArrayList<PointItem> items = adapter.items;
            items.clear();
            if (loadedItems != null) {
                items.addAll(loadedItems);
            }
            adapter.notifyDataSetChanged();
            this.activity.initialized = false;
        }
        String voucherId = this.activity.getIntent().getStringExtra("voucherId");
        if (!TextUtils.isEmpty(voucherId)) {
            this.activity.showVoucherDialog(voucherId);
            this.activity.getIntent().removeExtra("voucherId");
        }
    }
}
