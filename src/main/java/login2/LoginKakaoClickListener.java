/*
 * A login-screen click handler: action 0 opens the Kakao login screen and any other code skips
 * login.
 */
package login2;

import android.view.View;

import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.intro.login.KakaoLoginActivity;

public final class LoginKakaoClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginKakaoClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.navigateTo(KakaoLoginActivity.class);
                break;
            default:
                // Every non-zero code takes this path, not only 1.
                activity.skipLogin();
        }
    }
}
