/*
 * Handles the first load of a refund detail screen. On failure it stops the loading state and
 * shows the message in a single-button dialog. On success it copies the RefundDetailPayload into a
 * new RefundDetailViewModel on the activity, ends the loading state, calls initViews, and only
 * then calls fetchRefundDetail. Because the view model is replaced before either call, both can
 * rely on activity.refundDetail being set.
 */
package refund.ui;

import androidx.annotation.NonNull;

import com.velmevia.mobile.purchased.data.RefundDetailPayload;
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity;

import app.ui.callback.ActionRunnable;

import app.lorvofen.RefundDetailViewModel;
import app.util.AppUtils;

import app.base.ResultCallback;

import feedback.DialogBuilder;

public final class RefundDetailLoadCallback implements ResultCallback {

    public final RefundDetailActivity activity;

    public RefundDetailLoadCallback(RefundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(@NonNull String message) {
        // Hides progress and clears isLoading before the dialog, so the screen is not left in a
        // loading state behind it.
        activity.progressHelper.hide();
        activity.isLoading = false;

        final DialogBuilder builder = new DialogBuilder(activity);
        builder.params.message = message;
        builder.setNeutralButtonText("확인");
        // The dialog's listener is an ActionRunnable built with code 13 and this callback.
        builder.params.listener = new ActionRunnable(13, this);
        builder.show();
    }

    /**
     * @param result {@link RefundDetailPayload}
     */
    @Override
    public void onSuccess(Object result) {
        // The result must be a RefundDetailPayload, or this cast throws ClassCastException.
        final RefundDetailPayload payload = (RefundDetailPayload) result;

        activity.refundDetail = new RefundDetailViewModel();
        activity.refundDetail.seq = payload.seq;

        activity.refundDetail.parkinglotName = payload.parkinglotName;
        activity.refundDetail.ticketName = payload.ticketName;
        // The status is found from its stored name through AppUtils.findEnumByName. The result is
        // kept only as Enum<?>, and other code later casts it to LorvoFenStatus.
        activity.refundDetail.ticketStatus = (Enum<?>) AppUtils.findEnumByName(payload.ticketStatusName);
        activity.refundDetail.updatedAt = payload.updatedAt;

        activity.refundDetail.refundableType = payload.refundableType;
        activity.refundDetail.requestTemplate = payload.requestTemplate;
        activity.refundDetail.requestKeys = payload.requestKeyList;

        activity.progressHelper.hide();
        activity.isLoading = false;
        // initViews runs before fetchRefundDetail, and after refundDetail and the loading flags
        // are set.
        activity.initViews();
        activity.fetchRefundDetail();
    }
}
