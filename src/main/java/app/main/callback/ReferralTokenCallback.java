/*
 * On a token response for a ReferralWebViewActivity that is not finishing or destroyed, it saves
 * the token and loads the stored "referralUrl" with the access token and UTM parameters added. A
 * null token or a closed activity leaves everything unchanged.
 */
package app.main.callback;

import android.text.TextUtils;

import app.common.ActivityUtils;
import app.common.AppPreferences;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.AuthToken;
import com.velmevia.mobile.main.ReferralWebViewActivity;

public final class ReferralTokenCallback extends ApiCallbackV2 {
    public final ReferralWebViewActivity activity;
    public final AppPreferences prefs;
    public final String source;

    public ReferralTokenCallback(ReferralWebViewActivity activity, AppPreferences prefs, String source) {
        this.activity = activity;
        this.prefs = prefs;
        this.source = source;
    }

    @Override
    public final void onComplete(Object o, com.velmevia.mobile.data.network.protocol.Error error) {
        AuthToken data = (AuthToken) o;
        ReferralWebViewActivity refActivity = activity;
        if (!ActivityUtils.isFinishingOrDestroyed(refActivity) && data != null) {
            prefs.saveAuthToken(data);
            // "?token=" is appended straight after the stored URL. With base R, token T and an
            // empty source, the result is
            // R?token=T&utm_source=other&utm_medium=referral&utm_campaign=referral_invitation.
            StringBuilder sb = new StringBuilder(prefs.prefs.getString("referralUrl", ""))
                    .append("?token=")
                    .append(data.accessToken);
            String refSource = source;
            // A null or empty source is reported as "other".
            if (TextUtils.isEmpty(refSource)) {
                refSource = "other";
            }
            sb.append("&utm_source=")
                    .append(refSource)
                    .append("&utm_medium=referral&utm_campaign=referral_invitation");
            refActivity.webView.loadUrl(sb.toString());
        }
    }
}
