/*
 * Handles the result of resolving a pending dynamic link for MainActivityCompat. Referral sign-up
 * links store their code in preferences. Any other link is passed to handleVelmeViaKey. When there
 * is no link data, the launching intent is handled instead. Every path ends with exactly one
 * onToggle call on the host. The flag can be true only when the user is signed in and preferences
 * say the main notice should show, and on the no-link path only if the intent was not handled.
 */
package app.main.callback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.common.AppPreferences;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import logging.AppLog;
import com.google.android.gms.tasks.OnSuccessListener;

import com.velmevia.mobile.main.MainActivityCompat;
import com.velmevia.mobile.main.MainToggleCallback;

public final class DynamicLinkCallback implements OnSuccessListener {
    public final MainActivityCompat activity;
    /**
     * Gates the main notice; a signed-out user never gets it from this callback.
     */
    public final boolean signedIn;
    public final Intent intent;

    public DynamicLinkCallback(Intent intent, MainActivityCompat activity, boolean signedIn) {
        this.activity = activity;
        this.signedIn = signedIn;
        this.intent = intent;
    }

    @Override
    public final void onSuccess(Object o) {
        PendingDynamicLinkData data = (PendingDynamicLinkData) o;
        MainActivityCompat aty = activity;
        AppLog.debug("MainActivityCompat.handleDynamicLink() --> data: " + data);

        Intent intent = this.intent;
        MainActivityCompat.ActivityHost host = aty.host;
        AppPreferences prefs = aty.seldaLixPrefs;
        if (data != null) {
            Uri uri = data.getLink();
            AppLog.debug("MainActivityCompat.handleDynamicLink() --> uri: " + uri);
            if (uri != null) {
                String path = uri.getPath();
                // Matches paths that start with "/referral" and whose last segment is "sign-up".
                // For /referral/sign-up?code=ABC, "ABC" is stored as referralCode.
                if (path != null && path.startsWith("/referral") && TextUtils.equals(uri.getLastPathSegment(), "sign-up")) {
                    String code = uri.getQueryParameter("code");
                    AppLog.debug("MainActivityCompat.handleDynamicLink() --> code: " + code);
                    if (code != null) {
                        SharedPreferences.Editor editor = prefs.prefs.edit();
                        editor.putString("referralCode", code);
                        editor.apply();
                    }
                    // A missing code still reaches this line, so the notice decision does not
                    // depend on the code.
                    boolean hasMainNotice = signedIn && prefs.shouldShowMainNotice();
                    ((MainToggleCallback) host).onToggle(hasMainNotice);
                } else {
                    // Carry the query of the launching intent over when the link has none
                    if (TextUtils.isEmpty(uri.getQuery())) {
                        // For example, a link /x with no query, launched by an intent whose data
                        // has query a=1, becomes /x?a=1.
                        Uri originUri = intent.getData();
                        AppLog.debug("MainActivityCompat.handleDynamicLink() --> originUri: " + originUri);
                        if (originUri != null && !TextUtils.isEmpty(originUri.getQuery())) {
                            uri = uri.buildUpon().encodedQuery(originUri.getQuery()).build();
                        }
                    }
                    // The link's last path segment is passed along as the key.
                    aty.handleVelmeViaKey(uri, uri.getLastPathSegment());
                    ((MainToggleCallback) host).onToggle(false);
                }
            } else {
                ((MainToggleCallback) host).onToggle(false);
            }
        } else {
            // Without link data, the launching intent is tried instead; if it was handled, the
            // notice is suppressed.
            boolean isIntentValid = aty.handleIntent2(intent);
            boolean showNotice = !isIntentValid && signedIn && prefs.shouldShowMainNotice();
            ((MainToggleCallback) host).onToggle(showNotice);
        }
    }
}
