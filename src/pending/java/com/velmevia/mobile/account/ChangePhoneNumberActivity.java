/*
 * Handles phone number confirmation in two steps that share this activity's public fields. The
 * auth-phone button runs ConfirmationRequestListener, which shows loadingDialog and requests an
 * SMS code for the typed number; ConfirmationSendCallback then dismisses the dialog and locks the
 * number field. The submit button sends the typed confirmation code to the API with
 * PhoneAuthCallback, which also receives the phone number. The same screen serves both phone
 * authentication and phone number change, and the launch request code picks between them.
 */
package com.velmevia.mobile.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactory;

import app.common.ActivityUtils;

import app.base.BaseActivity;

import analytics.ScreenTracker;

import accountcallback.PhoneAuthCallback;

import loading.LoadingDialog;

import feedback.DialogBuilder;

public class ChangePhoneNumberActivity extends BaseActivity {

    public static final int defaultCode = 0;

    /**
     * These fields are public so ConfirmationRequestListener and ConfirmationSendCallback can read
     * the inputs and control the loading dialog.
     */
    public EditText phoneNumberInput;
    public EditText confirmNumberInput;
    public LoadingDialog loadingDialog;

    /**
     * Does nothing when ActivityUtils reports the caller unavailable. Only request code 9001 sets
     * the auth_phone extra to true. For example, 9001 gives the authentication title and button
     * text, while 7001 or any other code gives the change-number wording. The result comes back to
     * the caller under the same request code.
     */
    public static void start( Activity activity, int requestCode ) {
        if ( ActivityUtils.isUnavailable( activity ) ) {
            return;
        }

        Intent intent = new Intent( activity, ChangePhoneNumberActivity.class );
        intent.putExtra( "auth_phone", requestCode == 9001 );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        activity.startActivityForResult( intent, requestCode );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_change_phone_number );

        final Toolbar toolbar = ( Toolbar ) findViewById( R.id.toolbar_phone_edit );
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        final Button submitButton = findViewById( R.id.btn_phone_number_submit );
        // Defaults to false when the extra is absent, so a launch that bypasses start shows the
        // change-number wording.
        if ( getIntent().getBooleanExtra( "auth_phone", false ) ) {
            toolbar.setTitle( R.string.phone_number_auth_title );
            submitButton.setText( R.string.check_confirmation_number_to_phone_auth );
        }
        else {
            toolbar.setTitle( R.string.phone_number_change_title );
            submitButton.setText( R.string.check_confirmation_number_to_change_phone_number );
        }

        // 입력요소들
        phoneNumberInput = ( EditText ) findViewById( R.id.phone_num );
        confirmNumberInput = ( EditText ) findViewById( R.id.confirm_num );

        loadingDialog = new LoadingDialog( this );

        // 액션 바인드
        submitButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                final String phoneNumber = phoneNumberInput.getText().toString();
                final String confirmationNumber = confirmNumberInput.getText().toString();

                // Only the confirmation number is checked here; the phone number is passed to the
                // callback as typed, even when it is empty.
                if ( TextUtils.isEmpty( confirmationNumber ) ) {
                    DialogBuilder.showMessage( ChangePhoneNumberActivity.this, R.string.error_no_auth_num );
                }
                else {
                    APIFactory.getApi().authConfirmationNumber( confirmationNumber, new PhoneAuthCallback( ChangePhoneNumberActivity.this, ChangePhoneNumberActivity.this, R.string.phone_auth_invalid, phoneNumber ) );
                }
            }
        } );

        findViewById( R.id.btn_auth_phone ).setOnClickListener( new ConfirmationRequestListener( this ) );
    }

    @Override
    public void onResume() {
        super.onResume();

        ScreenTracker.getInstance().trackScreen( "휴대폰번호인증" );
    }
}
