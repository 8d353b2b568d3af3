/*
 * Result callback for a profile image upload. On success the response's string form is loaded as
 * the new profile image, and on failure the message is shown at the profile image. After a token
 * refresh the upload restarts with the stored list.
 */
package profile;

import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.profile.ProfileActivity;

import feedback.ToastHelper;

import java.util.List;

public final class ProfileUpdateCallback extends ApiCallback<Object> {
    public final ProfileActivity activity;
    public final List list;

    public ProfileUpdateCallback(ProfileActivity activity, List list) {
        super("프로필 사진 변경에 실패했습니다.");
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onComplete(boolean success, int code, Object response, String message) {
        ProfileActivity profileActivity = this.activity;
        if (success) {
            String fileName = response.toString();
            profileActivity.loadProfileImage(fileName);
        } else {
            ToastHelper.showMessageAt(profileActivity.profileImage, message);
        }
    }

    @Override
    public final void onRefreshToken() {
        ProfileActivity.uploadProfileImages(this.activity, this.list);
    }
}
