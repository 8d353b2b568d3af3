/*
 * Handles the server's reply to an account unregister request for UnregisterActivity. On success
 * it reads from preferences which social logins the user is flagged for, unlinks or logs out of
 * each one, and hands a single completion task to the paths that finish the flow. On error it maps
 * the error code to a dialog title, button texts and listener. It then shows that dialog and calls
 * updateUnregisterButton with true.
 */
package app.profile.settings;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.navercorp.nid.oauth.NidOAuthLogin;
import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.config.ErrorCode;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.profile.setting.UnregisterActivity;

import app.ui.callback.ActionRunnable;
import app.common.AppPreferences;
import app.dialog.DialogParams;
import feedback.DialogBuilder;
import com.kakao.sdk.user.UserApiClient;
import app.login.KakaoCallback;
import app.login.NaverCallback;
import app.task.DispatchRunnable;

public final class UnregisterRequestCallback extends ApiCallbackV2<Object> {
    public final UnregisterActivity activity;

    public UnregisterRequestCallback(final UnregisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(final Object body, @Nullable Error err) {
        final UnregisterActivity activity = this.activity;
        if (err == null) {
            final AppPreferences preferences = new AppPreferences(activity);
            // One completion task is shared by every provider branch below: it is handed to the
            // Kakao and Naver callbacks, and the Facebook branch runs it directly.
            final DispatchRunnable onComplete = new DispatchRunnable(activity, 19, preferences);
            final boolean kakaoUser = preferences.prefs.getBoolean("userKakao", false);
            if (kakaoUser) {
                final KakaoCallback callback = new KakaoCallback(onComplete);
                UserApiClient.getInstance().unlink(callback);
            }

            boolean fbUser = preferences.prefs.getBoolean("userFacebook", false);
            if (fbUser) {
                // The Facebook logout is attempted only when a current access token exists, but
                // completion runs for a Facebook-flagged user either way.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                onComplete.run();
            }

            // The else branch runs completion for users flagged for no social login. A user flagged
            // for several providers can still trigger onComplete more than once.
            boolean naverUser = preferences.prefs.getBoolean("userNaver", false);
            if (naverUser) {
                final NaverCallback callback = new NaverCallback(activity, onComplete);
                new NidOAuthLogin().callDeleteTokenApi(callback);
            } else if (!kakaoUser && !fbUser) {
                onComplete.run();
            }

            // Returning here keeps the success path away from the error dialog code, which reads
            // err.code and needs a non-null err.
            return;
        }

        final String positiveText;
        final DialogParams.DialogListener listener;
        final int titleRes;
        final String negativeText;
        // The two unregister-specific codes get a two-button dialog with a dedicated listener. Any
        // other code gets a single confirm button, no listener and the default title.
        switch (ErrorCode.getCode(err.code)) {
            case UNREGISTER_UNPAID:
                positiveText = activity.getString(R.string.user_unregister_error_btn_mpass_unpaid);
                negativeText = activity.getString(R.string.confirm);
                listener = new ActionRunnable(9, activity);
                titleRes = R.string.user_unregister_error_title_mpass_unpaid;
                break;
            case UNREGISTER_APPLIED:
                positiveText = activity.getString(R.string.user_unregister_error_btn_mpass_applied);
                negativeText = activity.getString(R.string.confirm);
                listener = new UnregisterCallback(activity, 1);
                titleRes = R.string.user_unregister_error_title_mpass_applied;
                break;
            default:
                positiveText = activity.getString(R.string.confirm);
                listener = null;
                titleRes = R.string.user_unregister_error_title_default;
                negativeText = null;
                break;
        }

        final DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitleRes(titleRes);
        // messageOr is given an empty default, so a missing server message still leaves the dialog
        // with a message string.
        final String message = err.messageOr("");
        final DialogParams params = builder.params;
        params.message = message;
        builder.setNeutralButtonText(positiveText);
        params.listener = listener;
        // Only the two known error cases set negativeText, so the default dialog shows one button.
        if (negativeText != null) {
            builder.setNegativeButtonText(negativeText);
        }
        builder.show();

        // This runs after every error dialog is shown; the success path returns earlier and never
        // reaches it.
        activity.updateUnregisterButton(true);
    }
}
