package app.receipt;

import app.autopay.ApiClient;

/**
 * Receives the result of the auto-pay receipt request made by `ReceiptEmailPresenter`. Success
 * dismisses the presenter's dialog and passes a message naming `presenter.email` to the listener.
 * An error leaves the dialog open with the server's text. Both paths clear `busy` so the user can
 * confirm again.
 */
public final class ReceiptSendCallback implements ApiClient.ApiCallback2<Object> {
    public final ReceiptEmailPresenter presenter;
    public final android.support.v4.media.SuccessCallback listener;

    public ReceiptSendCallback(ReceiptEmailPresenter presenter, android.support.v4.media.SuccessCallback listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        if (presenter.dialog != null) {
            presenter.dialog.dismiss();
        }

        // The message names the address the request was sent to.
        String message = String.format("%s으로 영수증이 발급되었습니다.", presenter.email);
        listener.onSuccess(message);

        // `busy` is cleared only after the listener has run.
        presenter.busy = false;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (presenter.dialog != null) {
            presenter.dialog.setErrorText(errorMessage);
        }

        presenter.busy = false;
    }
}
