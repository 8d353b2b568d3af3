/*
 * Receives the reply to the payInfo request that the payment web view client sends, and shows it
 * in a message dialog on the client's host: the result's text on success, or the error message
 * otherwise.
 */
package com.velmevia.mobile.purchase.ticket.partner;

import host.ApiHost;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.v3.payment.PaymentResult;
import com.velmevia.mobile.network.support.ApiCallback;

import feedback.DialogBuilder;
import dialog.MessageType;

public class PaymentWebViewActivity$UrlClient$PaymentInfoCallback extends ApiCallback {

  public PaymentWebViewActivity$UrlClient$PaymentInfoCallback(PaymentWebViewActivity$UrlClient urlClient, ApiHost apiHost) {
    super(apiHost, R.string.network_error, MessageType.TOAST);
    this.urlClient = urlClient;
  }

  public final PaymentWebViewActivity$UrlClient urlClient;

  @Override
  public void onResult(boolean success, Object result, String errorMessage) {

    // The cast runs before success is checked, so a failed call must deliver null or a
    // PaymentResult; the result is only dereferenced on success.
    PaymentResult paymentResult = (PaymentResult) result;

    String message = success ? paymentResult.toString() : errorMessage;
    DialogBuilder.showMessage(urlClient.apiHost, message);
  }
}
