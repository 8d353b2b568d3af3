/*
 * Receives the result of the payment receipt request made by
 * `ReceiptEmailPresenter.showReceiptEmailDialog`. `onComplete` handles success and failure the
 * same way `ReceiptSendCallback` does. `onRefreshToken` repeats the request. The field named
 * `email` holds the value passed third, which that caller supplies as the payment id.
 */
package app.receipt;

import com.velmevia.mobile.network.factory.APIFactoryV5;

import com.velmevia.mobile.network.api.PSApiV5;
import com.velmevia.mobile.network.support.ApiCallback;

public final class SendReceiptApiCallback extends ApiCallback<Object> {
    public final ReceiptEmailPresenter presenter;
    public final android.support.v4.media.SuccessCallback listener;
    public final String email;

    /**
     * The constructor takes the listener first and the presenter second, the reverse of
     * `ReceiptSendCallback`.
     */
    public SendReceiptApiCallback(android.support.v4.media.SuccessCallback listener, ReceiptEmailPresenter presenter, String email) {
        this.presenter = presenter;
        this.listener = listener;
        this.email = email;
    }

    @Override
    public void onComplete(boolean success, int code, Object data, String message) {
        // Success closes the dialog and reports the address typed for it; failure keeps the dialog
        // open with the error text.
        if (success) {
            if (presenter.dialog != null) {
                presenter.dialog.dismiss();
            }

            String text = String.format("%s으로 영수증이 발급되었습니다.", presenter.email);
            listener.onSuccess(text);
        } else {
            if (presenter.dialog != null) {
                presenter.dialog.setErrorText(message);
            }
        }

        presenter.busy = false;
    }

    /**
     * Re-sends the same request, with `email` in the payment-id position and the presenter's
     * current address as recipient. It uses a fresh callback carrying the same three values.
     * `busy` ends true, so confirms stay blocked until that request completes.
     */
    @Override
    public void onRefreshToken() {
        presenter.busy = false;
        presenter.busy = true;

        PSApiV5 api = APIFactoryV5.getApiV5();
        api.postSendEmailPaymentReceipt(email,
                presenter.email,
                new SendReceiptApiCallback(listener, presenter, email));
    }
}
