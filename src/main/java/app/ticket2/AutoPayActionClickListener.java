/*
 * One click handler shared by several buttons on the auto-pay detail screen; the action code fixed
 * at construction picks the behaviour. Action 0 applies for auto pay: depending on the cards on
 * file, it launches the add-card screen, opens the card picker, or sends the apply request with
 * the current bill card. Action 1 asks for confirmation before cancelling MPASS. Any other code
 * opens the card picker directly.
 */
package app.ticket2;

import android.content.Intent;
import android.view.View;

import app.common.ViewUtils;
import app.dialog.DialogParams;
import feedback.DialogBuilder;

import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity;
import com.velmevia.mobile.data.network.model.payment.AutoPayCard;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

public final class AutoPayActionClickListener implements View.OnClickListener {
    public final int action;
    public final AutoPayDetailActivity activity;

    public AutoPayActionClickListener(AutoPayDetailActivity autoPayDetailActivity, int i) {
        action = i;
        activity = autoPayDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        AutoPayDetailActivity autoPayDetailActivity = activity;
        switch (i) {
            case 0:
                // Until both the card list and the detail info are loaded, the click is ignored
                // and the view is not touched.
                if (autoPayDetailActivity.isCardListReady && autoPayDetailActivity.autoPayInfo != null) {
                    // Clicks on the view are turned off while the branch below runs and turned
                    // back on as soon as it returns.
                    ViewUtils.setClickEnabled(view, false);
                    AutoPayCard autoPayCard = autoPayDetailActivity.autoPayInfo.cardBill;
                    // With no bill card on file, a user with no cards is sent to the add-card
                    // screen through activityLauncher with FLAG_ACTIVITY_CLEAR_TOP, and a user
                    // with cards gets the picker.
                    if (autoPayCard == null) {
                        if (autoPayDetailActivity.autoPayCards.isEmpty()) {
                            Intent intent = new Intent(autoPayDetailActivity, AddNewCreditCardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            autoPayDetailActivity.activityLauncher.launch(intent);
                        } else {
                            autoPayDetailActivity.showCardDialog();
                        }
                    } else {
                        // autoPayCard is non-null in this branch, so the conditional always passes
                        // its billSeq and never Long.MIN_VALUE.
                        autoPayDetailActivity.requestApply(autoPayCard.isTested, autoPayCard != null ? autoPayCard.billSeq : Long.MIN_VALUE);
                    }
                    ViewUtils.setClickEnabled(view, true);
                    return;
                }
                return;
            case 1:
                int i3 = AutoPayDetailActivity.defaultIndex;
                autoPayDetailActivity.getClass();
                // Builds a cancellable confirmation dialog with a "keep" neutral button and a
                // "cancel" negative button. The result listener acts only when ok is false.
                DialogBuilder dialogBuilder = new DialogBuilder(autoPayDetailActivity);
                DialogParams dialogParams = dialogBuilder.params;
                dialogParams.title = "정말 취소하시겠어요?";
                dialogParams.message = "MPASS 신청을 취소할 경우\n현장에서 직접 결제해야 합니다.";
                dialogBuilder.setNeutralButtonText("유지하기");
                dialogBuilder.setNegativeButtonText("취소하기");
                DialogParams dialogParams2 = dialogBuilder.params;
                dialogParams2.cancelable = true;
                // "취소하기" (the negative answer) cancels the MPASS application; "유지하기" keeps it.
                dialogParams2.listener = (result, ok) -> {
                    if (!ok) {
                        autoPayDetailActivity.requestMpassCancel();
                    }
                };
                dialogBuilder.show();
                return;
            // Unlike action 0, this path opens the picker without checking isCardListReady or
            // autoPayInfo.
            default:
                int i4 = AutoPayDetailActivity.defaultIndex;
                autoPayDetailActivity.showCardDialog();
                return;
        }
    }
}
