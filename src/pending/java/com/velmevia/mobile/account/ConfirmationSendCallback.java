/*
 * Receives the reply to an SMS code request and reaches the activity through the listener that
 * created it. The loading dialog is dismissed whatever the outcome. On success the user is told
 * the code was sent, and the phone number field can no longer be focused, so the number that
 * received the code stays as typed.
 */
package com.velmevia.mobile.account;

import host.ApiHost;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.support.ApiCallback;

import feedback.DialogBuilder;
import dialog.MessageType;

public class ConfirmationSendCallback extends ApiCallback<Object> {

    private final ConfirmationRequestListener requestListener;

    public ConfirmationSendCallback( ConfirmationRequestListener activity, ApiHost host, int failResourceId ) {
        // The failure string id and the toast message type are passed to ApiCallback.
        super( host, failResourceId, MessageType.TOAST );
        this.requestListener = activity;
    }

    @Override
    public void onResult( boolean succeeded, Object data, String error ) {
        if ( requestListener.activity.loadingDialog != null ) {
            requestListener.activity.loadingDialog.dismiss();
        }

        if ( succeeded ) {
            DialogBuilder.showMessage( requestListener.activity, R.string.just_alert_sms_confirmation_sent );
            requestListener.activity.phoneNumberInput.setFocusable( false );
        }
    }
}
