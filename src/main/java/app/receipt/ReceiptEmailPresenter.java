/*
 * Asks for an e-mail address in an input dialog and sends receipts to it. `buildEmailDialog`
 * configures the dialog, and each `show` and `send` method attaches its own confirm listener.
 * `dialog`, `email` and `busy` are shared with the two API callbacks. The callbacks dismiss the
 * dialog or show an error on it, report the address, and clear `busy`. Setting `busy` before a
 * request makes further confirms be ignored until a callback clears it.
 */
package app.receipt;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.fragment.app.FragmentActivity;
import app.network.api.ApiServices;

import com.velmevia.mobile.R;

import java.util.regex.Pattern;

import app.common.ActivityUtils;
import app.common.AppPreferences;
import app.dialog.DialogParams;
import app.dialog.DialogType;
import app.dialog.InputDialogParams;
import com.velmevia.mobile.data.network.protocol.autopay.ReceiptParams;
import app.autopay.VoidActionCallback;
import feedback.DialogBuilder;
import com.velmevia.mobile.network.factory.APIFactoryV5;

public final class ReceiptEmailPresenter {
  public final FragmentActivity activity;
  public final AppPreferences preferences;
  public DialogBuilder dialog;
  /**
   * Set just before a request is sent and cleared by the callbacks. While it is true the send
   * listeners return without sending.
   */
  public boolean busy;
  /** The address typed for the receipts being sent (kept as the receipt e-mail only when its box is ticked). */
  public String email;

  public ReceiptEmailPresenter(FragmentActivity activity) {
    this.activity = activity;
    preferences = new AppPreferences(activity);
  }

  /**
   * Each input setting is applied only when the params are `InputDialogParams`, and the hint is
   * skipped while the activity is finishing. The field is prefilled with `emailText`, limited to
   * 50 characters and checked against the e-mail pattern. The "keep" checkbox starts unticked. The
   * dialog is returned unshown.
   */
  public final DialogBuilder buildEmailDialog(String emailText) {
    FragmentActivity activity = this.activity;
    DialogBuilder builder = new DialogBuilder(activity, DialogType.INPUT);
    builder.setTitleRes(R.string.input_receipt_email_dialog_title);
    boolean finishing = ActivityUtils.isFinishingOrDestroyed(activity);
    DialogParams params = builder.params;
    if (!finishing) {
      String hint = activity.getString(R.string.email_hint);
      if (params instanceof InputDialogParams) {
        ((InputDialogParams) params).hint = hint;
      }
    }
    builder.setDescriptionRes(R.string.input_receipt_email_dialog_error_message);
    if (params instanceof InputDialogParams) {
      ((InputDialogParams) params).input = emailText;
    }
    params.isCanceledOnTouchOutside = false;
    builder.setCheckboxRes(R.string.input_receipt_email_dialog_confirm_text, false);
    int maxLength = 50;
    if (params instanceof InputDialogParams) {
      ((InputDialogParams) params).maxLength = maxLength;
    }
    // A single-line email text field (an input type without the multi-line flag).
    if (params instanceof InputDialogParams) {
      ((InputDialogParams) params).inputType =
          android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }
    Pattern pattern = Patterns.EMAIL_ADDRESS;
    if (params instanceof InputDialogParams) {
      ((InputDialogParams) params).pattern = pattern;
    }
    params.cancelable = true;
    return builder;
  }

  /**
   * Acts only when the box is ticked and results exist. It marks the preference as checked and
   * stores the typed text if it differs from the stored one. For example, stored "a@x" and typed
   * "b@x" saves and returns true, while an equal value returns false. It never clears the checked
   * flag.
   */
  public final boolean restoreEmailState(Bundle bundle, boolean isEmailChecked) {
    if (!isEmailChecked || bundle == null) return false;
    String inputText = bundle.getString("input_text");
    AppPreferences prefs = this.preferences;
    prefs.setReceiptEmailChecked(true);
    boolean equal = TextUtils.equals(prefs.getReceiptEmail(), inputText);
    if (equal) return false;
    prefs.saveReceiptEmail(inputText);
    return true;
  }

  /**
   * The dialog is prefilled with the stored receipt address. `paymentId` is handed to
   * `SendReceiptApiCallback` as its third argument so a token refresh can repeat the same request.
   */
  public final void showReceiptEmailDialog(String paymentId, android.support.v4.media.SuccessCallback callback) {
    AppPreferences prefs = this.preferences;
    String receiptEmail = prefs.getReceiptEmail();
    DialogBuilder builder = buildEmailDialog(receiptEmail);
    this.dialog = builder;
    // Confirm keeps the typed address (when ticked) and sends the receipts of paymentId to it.
    builder.params.listener = (result, ok) -> {
      if (!ok || busy || result == null) return;
      // `email` is set before the request so the success message names this address.
      email = result.getString("input_text");
      restoreEmailState(result, result.getBoolean("dialog_option_selected"));
      busy = true;
      APIFactoryV5.getApiV5().postSendEmailPaymentReceipt(paymentId, email, new SendReceiptApiCallback(callback, this, paymentId));
    };
    builder.show();
  }

  /**
   * Prefilled with `pNo` when it is non-empty, otherwise with the stored address. This listener
   * has no `busy` guard and sends nothing itself.
   */
  public final void showReceiptEmailDialogFor(String pNo, android.support.v4.media.SuccessCallback callback) {
    DialogBuilder builder;
    boolean isEmpty = TextUtils.isEmpty(pNo);
    if (isEmpty) {
      String receiptEmail = this.preferences.getReceiptEmail();
      builder = this.buildEmailDialog(receiptEmail);
    } else {
      builder = this.buildEmailDialog(pNo);
    }
    this.dialog = builder;
    DialogBuilder dialog = this.dialog;
    // Confirm keeps the typed address as the receipt e-mail and hands it to the callback.
    DialogParams.DialogListener listener = (result, ok) -> {
      if (!ok || result == null) return;
      String email = result.getString("input_text");
      // Unlike the send methods, the address is always saved and the checked flag follows the box,
      // ticked or not.
      preferences.saveReceiptEmail(email);
      preferences.setReceiptEmailChecked(result.getBoolean("dialog_option_selected"));
      this.dialog.dismiss();
      callback.onSuccess(email);
    };
    DialogParams params = dialog.params;
    params.listener = listener;
    dialog.show();
  }

  /**
   * Asks for the address and e-mails the receipts of the given MPASS parks to it.
   */
  public final void sendAutoPayReceiptEmail(Long[] autopayParkSeqs, android.support.v4.media.SuccessCallback callback) {
    DialogBuilder builder = buildEmailDialog(this.preferences.getReceiptEmail());
    this.dialog = builder;
    builder.params.listener = (result, ok) -> {
      if (!ok || busy || result == null) return;
      restoreEmailState(result, result.getBoolean("dialog_option_selected"));
      ReceiptParams params = new ReceiptParams();
      params.autopayParkSeqs = autopayParkSeqs;
      // The typed address is kept in `email` as well, for the message built in
      // `ReceiptSendCallback`.
      params.receiptEmail = email = result.getString("input_text");
      busy = true;
      // The call's result is wrapped twice, and `ReceiptSendCallback` finally handles it with this
      // presenter's dialog and flag.
      ApiServices.autoPayApi().sendReceiptEmail(params).enqueue(new VoidActionCallback(new ReceiptSendCallback(this, callback)));
    };
    builder.show();
  }
}
