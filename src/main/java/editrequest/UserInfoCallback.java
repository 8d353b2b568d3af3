/*
 * Receives the user check that follows a token refresh. Only a successful result that carries a
 * user object leads to submitEditRequest; any other result calls resetSubmitAndCheckLogin.
 */
package editrequest;

import com.velmevia.mobile.network.impl.user.User;
import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity;

public final class UserInfoCallback extends ApiCallback<User> {
    public final LoginCallback parentState;

    public UserInfoCallback(LoginCallback parentState) {
        this.parentState = parentState;
    }

    @Override public void onRefreshToken() {
        // A second token refresh at this point is not retried; it ends the chain in the same way
        // as a failure.
        parentState.activity.resetSubmitAndCheckLogin();
    }

    @Override public void onComplete(boolean success, int code, User object, String errorMsg) {
        if (!success || object == null) {
            parentState.activity.resetSubmitAndCheckLogin();
        } else {
            EditRequestActivity.submitEditRequest(parentState.activity);
        }
    }
}
