/*
 * Runs a Facebook login screen that starts the SDK login as soon as it is created and passes the
 * resulting access token to finishWithToken. onCreate builds a CallbackManager, registers a
 * callback on the login button and then clicks the button for the user. The SDK's activity result
 * comes back through onActivityResult, which forwards it to the same CallbackManager, and that
 * manager dispatches to onSuccess, onCancel or onError.
 */
package com.velmevia.mobile.intro.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.velmevia.mobile.R;

import java.util.Arrays;

import app.login.TokenLoginActivity;
import dd.ExternalLoginPermissions;
import feedback.ToastHelper;

public class FacebookLoginActivity extends TokenLoginActivity {
    public static final int DEFAULT_FLAG = 0;

    public CallbackManager callbackManager;

    @Override
    public String getProvider() {
        // Returns the provider key in lower case, "facebook".
        return "FACEBOOK".toLowerCase();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, because Android only accepts
        // window features before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_facebook);

        // Created before registerCallback so the button and onActivityResult share one manager;
        // without it the login result would never reach the callback.
        callbackManager = CallbackManager.Factory.create();

        final LoginButton loginButton = findViewById(R.id.authButton);
        loginButton.setPermissions(Arrays.asList(ExternalLoginPermissions.FACEBOOK_PERMISSIONS));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                finishWithToken(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException exception) {
                // Appending "" turns a null exception message into the text "null" rather than
                // passing null to the toast helper.
                ToastHelper.showMessage(getApplicationContext(), exception.getMessage() + "", Toast.LENGTH_SHORT);
                finish();
            }
        });
        // Opens the Facebook login flow right away
        loginButton.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the view's message queue, after onCreate has returned.
                loginButton.performClick();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what triggers the FacebookCallback methods registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK also hands a null token to finishWithToken, after the
        // callback has already run.
        if (resultCode != RESULT_OK) {
            finishWithToken(null);
        }
    }
}
