/*
 * Lets the user change their password. The toolbar back arrow closes the screen, and the submit
 * button checks the two password fields before asking the API to change the password. When both
 * fields are filled, a GuidePreferences instance and the login request it returns are passed to
 * PasswordChangeCallback, along with the failure string, for use when the server answers. Each
 * resume reports the screen name to ScreenTracker.
 */
package com.velmevia.mobile.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactory;
import com.velmevia.mobile.network.impl.user.UserLoginRequest;

import util.GuidePreferences;

import app.base.BaseActivity;

import analytics.ScreenTracker;

import accountcallback.PasswordChangeCallback;

import feedback.DialogBuilder;

public class ChangePasswordActivity extends BaseActivity {

    public static final int defaultCode = 0;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_change_password );

        final Toolbar toolbar = findViewById( R.id.toolbar_edit_password );
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        final EditText currentPasswordInput = ( EditText ) findViewById( R.id.et_input_current_pw );
        final EditText newPasswordInput = ( EditText ) findViewById( R.id.et_input_new_pw );
        findViewById( R.id.btn_password_submit ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                final String currentPassword = currentPasswordInput.getText().toString();
                final String newPassword = newPasswordInput.getText().toString();

                // 입력체크
                Integer errorMessageId = null;
                // Only one error is shown per tap. The current password is checked first, so with
                // both fields empty the user sees error_no_old_password and the new-password check
                // never runs.
                if ( TextUtils.isEmpty( currentPassword ) ) {
                    errorMessageId = R.string.error_no_old_password;
                }
                else if ( TextUtils.isEmpty( newPassword ) ) {
                    errorMessageId = R.string.error_no_password;
                }

                // A null id means both checks passed; any non-null id shows the dialog instead of
                // sending the request.
                if ( errorMessageId != null ) {
                    DialogBuilder.showMessage( ChangePasswordActivity.this, errorMessageId );
                }
                else {
                    // The preferences and the stored login request are read when the button is
                    // tapped, so the callback gets the values saved at that moment.
                    GuidePreferences guidePreferences = new GuidePreferences( ChangePasswordActivity.this );
                    UserLoginRequest loginRequest = guidePreferences.getLoginRequest();
                    APIFactory.getApi().changePassword( currentPassword, newPassword,
                            new PasswordChangeCallback( ChangePasswordActivity.this, ChangePasswordActivity.this, R.string.failed_change_password, guidePreferences, loginRequest ) );
                }
            }
        } );
    }

    @Override
    public void onResume() {
        super.onResume();

        ScreenTracker.getInstance().trackScreen( "비밀번호수정" );
    }
}
