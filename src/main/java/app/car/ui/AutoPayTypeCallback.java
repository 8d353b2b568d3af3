/*
 * Handles the auto-pay summary reply for the edit-car screen. It keeps only the summary items with
 * the pay status given at construction, then opens the auto-pay detail for one of them. Errors
 * show a toast anchored on the navigation bar.
 */
package app.car.ui;

import android.text.TextUtils;

import com.velmevia.mobile.car.view.EditCarActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

import app.autopay.ApiClient;
import feedback.ToastHelper;
import summary.SummaryItem;
import summary.SummaryStatus;
import summary.SummaryViewModel;

import java.util.ArrayList;

public final class AutoPayTypeCallback implements ApiClient.ApiCallback2 {
    public final EditCarActivity activity;
    public final SummaryStatus payType;

    public AutoPayTypeCallback(EditCarActivity activity, SummaryStatus payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onError(int code, String message) {
        ToastHelper.showWithAnchor(activity.navigationBar, message, null);
    }

    @Override
    public void onSuccess(Object response) {
        SummaryViewModel summary = (SummaryViewModel) response;
        ArrayList<SummaryItem> items = summary.filterByStatus(payType);
        // For any status other than UNPAID, only an item whose note equals the edited car's number
        // opens the detail. For example, with notes "12A" and "34B" and car "34B", the second
        // item's amount is used. If none match, nothing opens.
        if (payType != SummaryStatus.UNPAID) {
            for (SummaryItem item : items) {
                if (TextUtils.equals(item.note, activity.car.carNum)) {
                    AutoPayDetailActivity.start(activity, item.amount);
                    return;
                }
            }
            return;
        }

        // For UNPAID, the first filtered item is used whatever its note, and an empty list opens
        // nothing.
        if (!items.isEmpty()) {
            AutoPayDetailActivity.start(activity, items.get(0).amount);
        }
    }
}
