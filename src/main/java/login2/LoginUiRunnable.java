/*
 * A deferred login-screen step: action 0 runs the password field's locked-or-hide-keyboard
 * handling, and any other code shows the last-login tooltip.
 */
package login2;

import com.velmevia.mobile.intro.login.LoginActivity;

public final class LoginUiRunnable implements Runnable {
    public final int action;
    public final LoginActivity activity;

    public LoginUiRunnable(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                activity.passwordField.handleLockedOrHideKeyboard();
                break;
            default:
                activity.lastLoginTooltip.show(4000);
        }
    }
}
