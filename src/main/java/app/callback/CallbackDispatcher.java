/*
 * Routes several unrelated callback interfaces to one object and picks the behavior by the type
 * code given at construction. For dialog results, type 0 closes an AllianceWebActivity on cancel,
 * type 5 resets a refund flow's step on cancel, and any other type opens the store page on OK. A
 * completed task with a nonzero type reports the remote-config fetch outcome to a ResultCallback.
 * The type and target must match, or the cast throws ClassCastException.
 */
package app.callback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.common.ActivityUtils;
import app.common.UpdateChecker;
import app.dialog.DialogParams;
import logging.AppLog;
import app.lorvofen.RefundStep;
import app.base.ResultCallback;
import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity;
import com.velmevia.mobile.profile.feedback.AllianceWebActivity;
import com.velmevia.mobile.purchase.point.ChargePointActivity;
import com.velmevia.mobile.purchased.view.refund.RefundDetailAdapter;
import com.velmevia.mobile.purchased.view.refund.RefundNoticeFragment;
import com.velmevia.mobile.purchased.view.refund.TicketRefundActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import creditcard2.CreditCardAdapter;

import java.util.Map;

public final class CallbackDispatcher implements DialogParams.DialogListener,
        CreditCardAdapter.CardAddListener,
        RefundDetailAdapter.RefundDetailListener,
        RefundNoticeFragment.NoticeCallback,
        OnCompleteListener<Boolean> {

    /**
     * Held as an Object because its real class depends on type, and each callback casts it as
     * needed.
     */
    public final Object target;
    public final int type;

    public CallbackDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * With type 0 the task is ignored. Any other type requires target to be a ResultCallback.
     */
    @Override
    public void onComplete(Task<Boolean> job) {
        switch (type) {
            case 0:
                // The notice handler this reported to (NoticeType.Handler) is not in the app, and
                // nothing constructs this kind.
                break;
            default:
                ResultCallback callback = (ResultCallback) target;
                callback.onSuccess(finish(job));
        }
    }

    @Override
    public void onDialogResult(Bundle params, boolean ok) {
        switch (type) {
            case 0: {
                AllianceWebActivity activity = (AllianceWebActivity) target;
                if (!ok) {
                    activity.finish();
                }
                break;
            }
            case 5: {
                TicketRefundActivity.NavigationCallback callback = (TicketRefundActivity.NavigationCallback) target;
                if (!ok) {
                    callback.activity.setStep(RefundStep.NONE);
                }
                break;
            }
            default: {
                UpdateChecker checker = (UpdateChecker) target;
                if (ok) {
                    // If the activity is finishing, or starting it throws
                    // ActivityNotFoundException, control falls through to the attempt below. A
                    // successful start returns at once.
                    Intent intent = UpdateChecker.buildViewIntent("https://play.google.com/store/apps/details?id=com.example.app");
                    FragmentActivity activity = checker.activity;
                    if (!ActivityUtils.isFinishing(activity)) {
                        try {
                            activity.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                    // second attempt when the first intent could not be started
                    Intent retryIntent = UpdateChecker.buildViewIntent("https://play.google.com/store/apps/details?id=com.example.app");
                    // A failure here is also swallowed, so pressing OK can end with nothing
                    // opened.
                    if (!ActivityUtils.isFinishing(activity)) {
                        try {
                            activity.startActivity(retryIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Works only when target is a ChargePointActivity. CLEAR_TOP removes activities above an
     * existing card-registration instance in the task, and the result comes back through
     * addCardLauncher.
     */
    @Override
    public void onAddClick() {
        ChargePointActivity activity = (ChargePointActivity) target;
        Intent intent = new Intent(activity, AddNewCreditCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.addCardLauncher.launch(intent);
    }

    /**
     * Turns the fetch task into a boolean: the task's result on success, or false after logging
     * the exception on failure. It then logs every config value in a JSON-like form, such as {"a":
     * "1", "b": "x"}.
     */
    private static boolean finish(Task<Boolean> job) {
        boolean ok;
        if (job.isSuccessful()) {
            ok = job.getResult();
        } else {
            AppLog.error(job.getException());
            ok = false;
        }
        AppLog.debug("fetchRemoteConfig() --> updated: " + ok + ", exception: " + job.getException());
        StringBuilder sb = new StringBuilder();
        // getAll() resolves every key from the active values first, then the defaults (reporting
        // keys with neither as empty), and notifies listeners for keys that resolve from the
        // active store.
        Map<String, FirebaseRemoteConfigValue> values = FirebaseRemoteConfig.getInstance().getAll();
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : values.entrySet()) {
            sb.append("\"");
            sb.append(entry.getKey());
            sb.append("\": \"");
            sb.append(entry.getValue().asString());
            sb.append("\", ");
        }
        // Cuts the trailing ", " after the last entry. With no entries, lastIndexOf is -1 and the
        // logged text is "{}".
        int lastIndexOf = sb.lastIndexOf(", ");
        if (lastIndexOf > -1) {
            sb.delete(lastIndexOf, sb.length());
        }
        AppLog.info("fetchRemoteConfig() --> data: {" + sb + "}");
        return ok;
    }
}
