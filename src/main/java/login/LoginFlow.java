package login;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.config.ErrorCode;
import com.velmevia.mobile.data.network.model.user.AuthToken;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.intro.dormant.data.DormantAccount;

import app.callbacks.ChoiceClickListener;
import app.callbacks.DispatchCallback;
import app.common.AppPreferences;
import app.network.api.ApiServices;

/**
 * Email and social sign-in: gets the device token, sends the login, saves the returned tokens and
 * the profile, then reports to the listener. A dormant account goes to
 * LoginErrorListener.onDormantAccount with the credentials kept in dormantAccount.
 */
public final class LoginFlow {

    /** Receives the device's push token (empty when none could be had). */
    public interface TokenListener {
        void onTokenReady(String deviceToken);
    }

    public interface ResultListener {
        void onSuccess();

        void onError(Error error);
    }

    /** A ResultListener that also handles a dormant account. */
    public abstract static class LoginErrorListener implements ResultListener {
        public abstract void onDormantAccount(DormantAccount account);
    }

    @NonNull
    public final AppPreferences userRepository;
    @NonNull
    public final ResultListener listener;
    /** The credentials of the sign-in in progress, handed on when the account is dormant. */
    public DormantAccount dormantAccount;
    public final TokenExecutor executor;

    /** Receives the login reply of AuthApi.loginWithEmail / loginWithSocial. */
    public final ApiCallbackV2<AuthToken> loginCallback = new ApiCallbackV2<AuthToken>() {
        @Override
        public void onComplete(AuthToken token, Error error) {
            if (error != null) {
                if (ErrorCode.getCode(error.code) == ErrorCode.SIGN_IN_DORMANT_ACCOUNT && listener instanceof LoginErrorListener) {
                    DormantAccount account = dormantAccount != null ? dormantAccount : new DormantAccount();
                    if (token != null) {
                        account.dormantAccessToken = token.accessToken;
                    }
                    ((LoginErrorListener) listener).onDormantAccount(account);
                } else {
                    listener.onError(error);
                }
                return;
            }
            if (token == null) {
                listener.onError(new Error(99999, ""));
                return;
            }
            // The profile is loaded with the new token; ProfileFetchCallback saves it and reports.
            userRepository.saveAuthToken(token);
            ApiServices.userApi().getProfile().enqueue(new ProfileFetchCallback(LoginFlow.this));
        }
    };

    public LoginFlow(@NonNull AppPreferences userRepository, @NonNull ResultListener listener) {
        this.userRepository = userRepository;
        this.listener = listener;
        this.executor = new TokenExecutor(userRepository);
    }

    public void signInWithEmail(String email, String password) {
        executor.execute(new ChoiceClickListener(5, this, email, password));
    }

    public void signInWithSocial(String accessToken, String provider) {
        DormantAccount account = new DormantAccount();
        account.signType = SignUpProvider.fromName(provider);
        account.accessToken = accessToken;
        dormantAccount = account;
        executor.execute(new DispatchCallback(0, this, provider, accessToken)::onTokenReceived);
    }

    /**
     * Hands the push token to a TokenListener: the one stored for this app version (334), or a new
     * one from Firebase, which is then stored.
     */
    public static final class TokenExecutor {
        private final AppPreferences preferences;

        TokenExecutor(AppPreferences preferences) {
            this.preferences = preferences;
        }

        public void execute(TokenListener listener) {
            String token = preferences.prefs.getString("gcm_registration_id", null);
            if (preferences.prefs.getInt("gcm_registered_version", Integer.MIN_VALUE) == 334 && !TextUtils.isEmpty(token)) {
                listener.onTokenReady(token);
                return;
            }
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                String newToken = "";
                if (task.isSuccessful() && task.getResult() != null) {
                    newToken = task.getResult();
                    preferences.prefs.edit()
                            .putInt("gcm_registered_version", 334)
                            .putString("gcm_registration_id", newToken)
                            .apply();
                }
                listener.onTokenReady(newToken);
            });
        }
    }
}
