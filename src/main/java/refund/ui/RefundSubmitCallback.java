package refund.ui;

import app.base.ResultCallback;
import app.lorvofen.RefundStep;
import com.velmevia.mobile.purchased.view.refund.TicketRefundActivity;
import feedback.ToastHelper;

/**
 * Result of the refund request sent by TicketRefundActivity: closes the progress dialog, then
 * moves to the completion step or shows the error.
 */
public final class RefundSubmitCallback implements ResultCallback<Object> {
    public final TicketRefundActivity activity;

    public RefundSubmitCallback(TicketRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.setSubmitting(false);
        if (activity.getProgressDialog() != null) {
            activity.getProgressDialog().dismissIfDetached();
        }
        activity.showStep(RefundStep.COMPLETE);
    }

    @Override
    public void onError(String message) {
        activity.setSubmitting(false);
        if (activity.getProgressDialog() != null) {
            activity.getProgressDialog().dismissIfDetached();
        }
        ToastHelper.showWithAnchor(activity.navigationBar, message, null);
    }
}
