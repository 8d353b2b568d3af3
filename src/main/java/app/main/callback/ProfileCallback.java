/*
 * Takes the profile response. When a profile is present, it updates the side menu and saves the
 * profile to preferences. Otherwise it shows the error message or the fixed fallback.
 * profileLoading is cleared either way.
 */
package app.main.callback;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.profile.Profile;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainFragment;

public final class ProfileCallback extends ApiCallbackV2 {
    public final MainFragment presenter;

    public ProfileCallback(MainFragment mainFragment) {
        super();
        this.presenter = mainFragment;
    }

    @Override // com.velmevia.mobile.data.network.config.ApiCallbackV2
    public final void onComplete(Object result, Error error) {
        Profile profile = (Profile) result;
        MainFragment mainFragment = this.presenter;
        if (profile != null) {
            mainFragment.menuController.updateProfile(profile);
            mainFragment.preferences.saveProfile(profile);
        } else {
            // A null result with a null error still shows the fixed fallback text rather than
            // nothing.
            mainFragment.showError(error != null ? error.messageOr("프로필 조회에 실패했습니다.") : "프로필 조회에 실패했습니다.");
        }
        mainFragment.profileLoading = false;
    }
}
