/*
 * Turns a dialog's answer into the reply to a WebView JavaScript dialog: a positive result
 * confirms the JsResult and any other result cancels it, whatever mode was given.
 */
package app.base;

import android.os.Bundle;
import android.webkit.JsResult;

import app.dialog.DialogParams;

import com.velmevia.mobile.main.ReferralWebViewActivity;

public final class JsResultCallback implements DialogParams.DialogListener {

    public final int mode;
    public final JsResult jsResult;

    public JsResultCallback(JsResult jsResult, int mode) {
        this.mode = mode;
        this.jsResult = jsResult;
    }

    /**
     * The page's JavaScript stays blocked until confirm or cancel is called, so this has to run
     * when the dialog closes.
     */
    @Override
    public final void onDialogResult(Bundle args, boolean positive) {
        var mode = this.mode;
        var jsResult = this.jsResult;

        switch (mode)
        {
            case 0:
                if (positive) {
                    jsResult.confirm();
                } else {
                    jsResult.cancel();
                }
                break;
            default:
            {
                int stateFlag = ReferralWebViewActivity.ChromeClient.stateFlag;
                if (positive) {
                    jsResult.confirm();
                } else {
                    jsResult.cancel();
                }
                break;
            }
        }
    }
}
