/*
 * Handles taps on the button that asks for an SMS confirmation code. An empty phone number field
 * shows an error dialog. Otherwise the activity's loading dialog is shown, if it exists, and the
 * API is asked to send a code to that number, with ConfirmationSendCallback dismissing the dialog
 * when the reply arrives.
 */
package com.velmevia.mobile.account;

import android.text.TextUtils;
import android.view.View;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactory;

import feedback.DialogBuilder;

public class ConfirmationRequestListener implements View.OnClickListener {

    final ChangePhoneNumberActivity activity;

    public ConfirmationRequestListener( ChangePhoneNumberActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        final String phoneNumber = activity.phoneNumberInput.getText().toString();
        if ( TextUtils.isEmpty( phoneNumber ) ) {
            DialogBuilder.showMessage( activity, R.string.error_no_phone_number );
        }
        else {
            if ( activity.loadingDialog != null ) {
                activity.loadingDialog.show();
            }

            APIFactory.getApi().getConfirmationNumber( phoneNumber,
                    new ConfirmationSendCallback( ConfirmationRequestListener.this, activity, R.string.failed_get_sms_confirmation ) );
        }

    }
}
