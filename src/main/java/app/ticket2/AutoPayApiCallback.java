/*
 * Completion callback for an auto-pay API call. If there is an error, it shows error.messageOr("")
 * in an error dialog and stops. Otherwise it clears isProcessing and posts the optional follow-up
 * Runnable.
 */
package app.ticket2;

import android.os.Handler;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

/**
 * api 2 자동 결제 처리를 위한 콜백
 */
public final class AutoPayApiCallback extends ApiCallbackV2<Object> {
    public final AutoPayDetailActivity activity;
    public final Runnable callback;

    public AutoPayApiCallback(AutoPayDetailActivity autoPayDetailActivity, Runnable runnable) {
        activity = autoPayDetailActivity;
        callback = runnable;
    }

    @Override
    public final void onComplete(Object obj, com.velmevia.mobile.data.network.protocol.Error error) {
        AutoPayDetailActivity autoPayDetailActivity = activity;
        // The error path returns before isProcessing is reset, so only success clears it.
        if (error != null) {
            String str = error.messageOr("");
            int i = AutoPayDetailActivity.defaultIndex;
            autoPayDetailActivity.showErrorDialog(null, str);
            return;
        }
        autoPayDetailActivity.isProcessing = false;
        Runnable runnable = callback;
        if (runnable != null) {
            // new Handler() binds to the calling thread's Looper, so the runnable runs on that
            // thread after this callback has returned.
            new Handler().post(runnable);
        }
    }
}
