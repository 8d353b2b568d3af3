/*
 * Handles the reply to a car registration request. It passes network_error and the toast message
 * type to ApiCallback, and every reply finishes CarEditActivity through finishWithResult with the
 * success flag.
 */
package com.velmevia.mobile.car;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.support.ApiCallback;

import host.ApiHost;

import dialog.MessageType;

/**
 * 차량 등록
 */
public class RegisterCarCallback extends ApiCallback<Object> {

    private final CarEditActivity activity;

    public RegisterCarCallback( CarEditActivity activity, ApiHost host ) {
        super( host, R.string.network_error, MessageType.TOAST );
        this.activity = activity;
    }

    @Override
    public void onResult( boolean succeeded, Object data, String message ) {
        activity.finishWithResult( succeeded );
    }
}
