/*
 * Handles the car delete reply. Success returns a completion message to the caller and closes the
 * screen. The unpaid and applied auto-pay error codes open a dialog whose extra button fetches the
 * auto-pay summary for that status. Any other error is shown as a toast.
 */
package app.car.ui;

import android.app.Activity;
import android.content.Intent;

import com.velmevia.mobile.R;
import com.velmevia.mobile.car.view.EditCarActivity;
import com.velmevia.mobile.data.network.config.ErrorCode;

import app.car.api.CarApi;
import app.autopay.ApiClient;
import feedback.DialogBuilder;
import feedback.ToastHelper;
import app.dialog.DialogParams;
import summary.SummaryStatus;

public final class EditCarDeleteCallback implements CarApi.ApiCallback<Object> {
    public final EditCarActivity activity;

    public EditCarDeleteCallback(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(com.velmevia.mobile.data.network.protocol.Error error) {
        int messageResId;
        SummaryStatus paidType;
        // The code chooses both the extra button's label and the status that AutoPayTypeCallback
        // filters by; for example, CAR_APPLIED gives the applied label and SummaryStatus.APPLIED.
        ErrorCode code = ErrorCode.getCode(error.code);
        switch (code) {
            case CAR_UNPAID:
                messageResId = R.string.car_delete_failure_auto_pay_unpaid;
                paidType = SummaryStatus.UNPAID;
                break;
            case CAR_APPLIED:
                messageResId = R.string.car_delete_failure_auto_pay_applied;
                paidType = SummaryStatus.APPLIED;
                break;
            default:
                // Returning here skips the dialog, so paidType is only needed on the two dialog
                // paths.
                ToastHelper.showWithAnchor(activity.navigationBar, error.messageOr(""), null);
                return;
        }

        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitleRes(R.string.car_delete_failure_dialog_title);
        String message = error.messageOr("");
        DialogParams params = builder.params;
        params.message = message;
        // The neutral button only confirms; the negative button carries the auto-pay lookup.
        builder.setNeutralButtonRes(R.string.confirm);
        builder.setNegativeButtonRes(messageResId);
        // The negative button opens the auto-pay detail of the matching unpaid or applied park.
        params.listener = (output, isPositive) -> {
            if (!isPositive) {
                ApiClient.request(new AutoPayTypeCallback(activity, paidType));
            }
        };
        builder.show();
    }

    @Override
    public void onSuccess(Object response) {
        Intent intent = new Intent();
        // The caller reads this text from the result intent under the key message.
        intent.putExtra("message", activity.getString(R.string.car_delete_complete_message));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
