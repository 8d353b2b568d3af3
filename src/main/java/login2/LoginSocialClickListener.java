/*
 * A login-screen click handler: action 0 opens the Naver login screen and any other code flips the
 * save-email checkbox.
 */
package login2;

import android.view.View;

import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.intro.login.NaverLoginActivity;

public final class LoginSocialClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginSocialClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.navigateTo(NaverLoginActivity.class);
                break;
            default:
                // toggle inverts the current checked state, so two clicks put the box back where
                // it started.
                activity.saveEmailCheck.toggle();
        }
    }
}
