/*
 * Receives the result of the refresh-token call and, when a token comes back, stores it in
 * AppPreferences. It then checks the user with the new access token, passing itself to
 * UserInfoCallback so that callback can reach the activity.
 */
package editrequest;

import com.velmevia.mobile.network.factory.APIFactoryV5;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.AuthToken;
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity;

import app.common.AppPreferences;

public final class LoginCallback extends ApiCallbackV2 {

    public final EditRequestActivity activity;
    public final AppPreferences request;

    public LoginCallback(EditRequestActivity activity, AppPreferences request) {
        this.activity = activity;
        this.request = request;
    }

    @Override public void onComplete(Object result, com.velmevia.mobile.data.network.protocol.Error error) {
        AuthToken response = (AuthToken) result;
        // A null token means the refresh failed; resetSubmitAndCheckLogin is then called instead
        // of continuing the chain.
        if (response != null) {
            request.saveAuthToken(response);
            APIFactoryV5.getApiV5().loginWithToken(response.accessToken, new UserInfoCallback(this));
        } else {
            activity.resetSubmitAndCheckLogin();
        }
    }
}
