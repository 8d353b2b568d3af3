/*
 * Handles the result of loading ticket details after a refund request. An error is shown in a
 * message dialog. A success is turned into a RefundDetailPayload, the same type
 * RefundDetailLoadCallback reads, which opens RefundDetailActivity and then finishes this
 * activity. The screen change is skipped when the activity is already finishing or destroyed.
 */
package refund.ui;

import androidx.annotation.NonNull;

import com.velmevia.mobile.purchased.data.RefundDetailPayload;
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity;
import com.velmevia.mobile.purchased.view.refund.RefundRequestCompleteActivity;

import java.util.ArrayList;
import java.util.Date;

import app.common.ActivityUtils;

import app.lorvofen.LorvoFenStatus;
import app.lorvofen.RefundableType;
import app.lorvofen.RequestKey;
import app.lorvofen.PurchasedTicketDetailViewModel;

import app.base.ResultCallback;

import feedback.DialogBuilder;

public final class RefundRequestCompleteCallback implements ResultCallback {

    public final RefundRequestCompleteActivity activity;

    public RefundRequestCompleteCallback(RefundRequestCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(@NonNull String message) {
        DialogBuilder.showMessage(activity, message);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a PurchasedTicketDetailViewModel, or this cast throws
        // ClassCastException.
        final PurchasedTicketDetailViewModel viewModel = (PurchasedTicketDetailViewModel) result;

        // The screen only proceeds when ActivityUtils.isFinishingOrDestroyed returns false for this activity.
        if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
            final long seq = viewModel.seq;
            final String parkinglotName = viewModel.parkinglotName;
            final String ticketName = viewModel.ticketName;
            final Enum<?> ticketStatus = viewModel.ticketStatus;
            // The update time comes from the activity, not from the fetched details.
            final Date updatedAt = activity.updatedAt;
            final RefundableType refundableType;
            // The type match is case-insensitive. "s" or "S" gives S, and anything else, including
            // null since equalsIgnoreCase(null) is false, gives P.
            if ("s".equalsIgnoreCase(viewModel.ticketType)) {
                refundableType = RefundableType.S;
            } else {
                refundableType = RefundableType.P;
            }
            final String requestTemplate = viewModel.refundRequestTemplate;
            final ArrayList<RequestKey> keyList = viewModel.refundRequestKeyList;

            final RefundDetailPayload payload = new RefundDetailPayload();
            payload.seq = seq;
            payload.parkinglotName = parkinglotName;
            payload.ticketName = ticketName;
            // With no status the name stays unset, and the detail screen's enum lookup by name
            // then has nothing to match.
            if (ticketStatus != null) {
                payload.ticketStatusName = ((LorvoFenStatus) ticketStatus).getName();
            }
            payload.updatedAt = updatedAt;
            payload.refundableType = refundableType;
            payload.requestTemplate = requestTemplate;
            payload.requestKeyList = keyList;

            // Opens the detail screen first, then finishes this one, so the user lands on the
            // details instead of going back to this screen.
            RefundDetailActivity.start(activity, payload);

            activity.finish();
        }
    }
}
