/*
 * One click handler serves several login-screen buttons, with the action code picking the branch.
 * Code 0 tries email login and code 1 opens Facebook login. Any other value opens the
 * password-reset screen.
 */
package login2;

import android.content.Intent;
import android.view.View;

import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.intro.login.ResetPasswordActivity;
import com.velmevia.mobile.intro.login.FacebookLoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.attemptEmailLogin();
                break;
            case 1:
                activity.navigateTo(FacebookLoginActivity.class);
                break;
            default:
                // Reset password
                Intent i = new Intent(activity, ResetPasswordActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.emailLauncher.launch(i);
        }
    }
}
