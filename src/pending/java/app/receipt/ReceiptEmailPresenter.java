package app.receipt;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.f_2;

import com.velmevia.mobile.R;

import java.util.regex.Pattern;

import app.actions.IndexedAction;
import app.common.ActivityUtils;
import app.common.AppPreferences;
import app.dialog.DialogParams;
import app.dialog.DialogType;
import app.dialog.InputDialogParams;
import feedback.DialogBuilder;

public final class ReceiptEmailPresenter {
  public final FragmentActivity activity;
  public final AppPreferences preferences;
  public DialogBuilder dialog;
  public boolean busy;

  public ReceiptEmailPresenter(FragmentActivity activity) {
    this.activity = activity;
    preferences = new AppPreferences(activity);
  }

  /**
   * Builds the receipt email input dialog, prefilled with emailText. Input-only settings apply
   * only when the params are InputDialogParams.
   */
  public final DialogBuilder buildEmailDialog(String emailText) {
    FragmentActivity activity = this.activity;
    DialogBuilder builder = new DialogBuilder(activity, DialogType.INPUT);
    builder.setTitleRes(R.string.input_receipt_email_dialog_title);
    // The hint is read from resources only while the activity is alive, so a dialog built during
    // teardown gets no hint.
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
      ((InputDialogParams) params).initialText = emailText;
    }
    // Touching outside must not close the dialog, though the back button still can, since
    // cancelable is true below.
    params.cancelOnTouchOutside = false;
    builder.setCheckboxRes(R.string.input_receipt_email_dialog_confirm_text, false);
    // Input is limited to 50 characters on a single line and must match the platform email
    // pattern.
    int maxLength = 50;
    if (params instanceof InputDialogParams) {
      ((InputDialogParams) params).maxLength = maxLength;
    }
    int maxLines = 1;
    if (params instanceof InputDialogParams) {
      ((InputDialogParams) params).maxLines = maxLines;
    }
    Pattern pattern = Patterns.EMAIL_ADDRESS;
    if (params instanceof InputDialogParams) {
      ((InputDialogParams) params).allowedPattern = pattern;
    }
    params.cancelable = true;
    return builder;
  }

  /**
   * Restores the typed email from saved state. Returns true only when it differs from the stored
   * email and was saved; a null bundle or an unchecked box returns false with nothing changed.
   */
  public final boolean restoreEmailState(Bundle bundle, boolean isEmailChecked) {
    if (!isEmailChecked || bundle == null) return false;
    String inputText = bundle.getString("input_text");
    AppPreferences prefs = this.preferences;
    // The checked flag is saved even when the text is unchanged and false is returned.
    prefs.setReceiptEmailChecked(true);
    boolean equal = TextUtils.equals(prefs.getReceiptEmail(), inputText);
    if (equal) return false;
    prefs.saveReceiptEmail(inputText);
    return true;
  }

  public final void showReceiptEmailDialog(String paymentId, android.support.v4.media.SuccessCallback callback) {
    AppPreferences prefs = this.preferences;
    String receiptEmail = prefs.getReceiptEmail();
    DialogBuilder builder = buildEmailDialog(receiptEmail);
    // Kept so the send callbacks can dismiss the dialog or show an error in it.
    this.dialog = builder;
    IndexedAction action = new IndexedAction(6, this, paymentId, callback);
    builder.params.positiveListener = action;
    builder.show();
  }

  /**
   * An empty or null pNo falls back to the stored receipt email as the prefill.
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
    f_2 listener = new f_2(this, 5, callback);
    DialogParams params = dialog.params;
    params.positiveListener = listener;
    dialog.show();
  }
}
