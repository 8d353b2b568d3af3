/*
 * Decides how the intro screen proceeds once config loading reports a result. Each handled outcome
 * leads to handleIntentLink in one of three ways. It runs directly, after a positive answer to a
 * message dialog, or when the update check calls back. Ordinals other than 0 to 2 do nothing.
 */
package login;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmevia.mobile.intro.IntroActivity;
import com.velmevia.mobile.main.ConfigRepository;

import app.common.UpdateChecker;

import feedback.DialogBuilder;

public final class LoginResultListener implements ConfigRepository.ResultListener {

    @NonNull
    public final IntroActivity activity;

    public LoginResultListener(@NonNull IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(@NonNull ConfigRepository.ResultCode code, @Nullable String message) {
        IntroActivity activity = this.activity;
        // branches follow the declaration order of ResultCode
        switch (code.ordinal()) {
            case 1:
                // With a message, the link is handled only after a positive answer; a negative
                // answer stops the flow here.
                if (TextUtils.isEmpty(message)) {
                    activity.handleIntentLink();
                } else {
                    DialogBuilder builder = new DialogBuilder(activity);
                    builder.params.message = message;
                    builder.params.listener = (result, positive) -> { if (positive) activity.handleIntentLink(); };
                    builder.show();
                }
                break;
            case 0:
                activity.handleIntentLink();
                break;
            case 2:
                // handleIntentLink runs only if UpdateChecker invokes this callback.
                new UpdateChecker(activity).checkForUpdate(() -> {
                    activity.handleIntentLink();
                });
                break;
        }
    }
}
