package app.callback;

import android.os.Bundle;

import app.network.api.ApiServices;

import app.autopay.VoidActionCallback;
import app.dialog.DialogParams;
import app.receipt.ReceiptEmailPresenter;
import app.receipt.ReceiptSendCallback;
import com.velmevia.mobile.data.network.protocol.autopay.ReceiptParams;

/**
 * Confirm of the receipt e-mail dialog (app.cymerio.ClickDispatcher kind 9): keeps the typed
 * address when its box is ticked and e-mails the receipts of the MPASS parks parkSeqs to it, the
 * same request as ReceiptEmailPresenter.sendAutoPayReceiptEmail; onSent hears the outcome. kind 2
 * is the only kind constructed.
 */
public final class ReceiptEmailCallback implements DialogParams.DialogListener {
    public final int kind;
    public final ReceiptEmailPresenter presenter;
    public final Long[] parkSeqs;
    public final android.support.v4.media.SuccessCallback onSent;

    public ReceiptEmailCallback(int kind, ReceiptEmailPresenter presenter, Long[] parkSeqs,
            android.support.v4.media.SuccessCallback onSent) {
        this.kind = kind;
        this.presenter = presenter;
        this.parkSeqs = parkSeqs;
        this.onSent = onSent;
    }

    @Override
    public void onDialogResult(Bundle result, boolean positive) {
        // A second confirm while a send is under way is ignored.
        if (!positive || presenter.busy || result == null) return;
        presenter.restoreEmailState(result, result.getBoolean("dialog_option_selected"));
        ReceiptParams params = new ReceiptParams();
        params.autopayParkSeqs = parkSeqs;
        params.receiptEmail = presenter.email = result.getString("input_text");
        presenter.busy = true;
        ApiServices.autoPayApi().sendReceiptEmail(params).enqueue(new VoidActionCallback(new ReceiptSendCallback(presenter, onSent)));
    }
}
