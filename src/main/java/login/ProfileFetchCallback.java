/*
 * Completes the profile step of login. A returned profile is saved through the flow's user
 * repository before the flow's listener gets success. A null profile hands the error, which may
 * itself be null, to the listener.
 */
package login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.profile.Profile;
import com.velmevia.mobile.data.network.protocol.Error;

public final class ProfileFetchCallback extends ApiCallbackV2<Profile> {

    @NonNull
    public final LoginFlow handler;

    public ProfileFetchCallback(@NonNull LoginFlow handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete(Profile result, @Nullable Error error) {
        if (result != null) {
            handler.userRepository.saveProfile(result);
            handler.listener.onSuccess();
        } else {
            handler.listener.onError(error);
        }
    }
}
