/*
 * Turns the sign-up reply into a login-flow result. A non-null error goes to onError; otherwise
 * onSuccess is called even for a null result, since the body is never read.
 */
package login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;

import login2.SocialSignUpCallback;

public final class SignUpCallback extends ApiCallbackV2<Object> {

    @NonNull
    public final LoginFlow.ResultListener listener;

    public SignUpCallback(@NonNull SocialSignUpCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(@Nullable Object result, @Nullable Error error) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onSuccess();
        }
    }
}
