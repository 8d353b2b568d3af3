/*
 * Takes the payment summary for the main screen and derives a ticket state from it. UNPAID items
 * win: they switch the ticket button to its unpaid look and show a tooltip. Otherwise PARKING
 * items show a parking list dialog, and with neither the state is APPLIED. The count of APPLIED
 * items feeds both the menu's coupon balance and the view's monthly pass count. The showInform
 * flag decides whether the host shows the inform view or step 1. Errors show the message, and
 * paymentLoading is cleared on both paths.
 */
package app.main.callback;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.autopay.ApiClient;
import app.common.ViewUtils;
import app.dialog.ParkingListDialog;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.TooltipView;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainStateHolder;
import com.velmevia.mobile.main.MainViewController;
import summary.SummaryStatus;
import summary.SummaryViewModel;

import java.util.ArrayList;

public final class PaymentStatusCallback implements ApiClient.ApiCallback2 {
    public final MainFragment presenter;

    public PaymentStatusCallback(MainFragment mainFragment) {
        this.presenter = mainFragment;
    }

    @Override // app.autopay.ApiClient.ApiCallback2
    public final void onError(int statusCode, String message) {
        MainFragment mainFragment = this.presenter;
        mainFragment.showError(message);
        mainFragment.paymentLoading = false;
    }

    @Override // app.autopay.ApiClient.ApiCallback2
    public final void onSuccess(Object result) {
        SummaryViewModel summaryViewModel = (SummaryViewModel) result;
        MainFragment mainFragment = this.presenter;
        mainFragment.summaryViewModel = summaryViewModel;
        // APPLIED is the default state, used for an empty summary and when neither UNPAID nor
        // PARKING items exist.
        SummaryStatus summaryStatus = SummaryStatus.APPLIED;
        MainViewController mainViewController = mainFragment.viewController;
        SummaryStatus summaryStatus2;
        if (summaryViewModel.items.isEmpty()) {
            summaryStatus2 = summaryStatus;
        } else if (!summaryViewModel.filterByStatus(SummaryStatus.UNPAID).isEmpty()) {
            summaryStatus2 = SummaryStatus.UNPAID;
            // Show the unpaid tooltip and switch the ticket button to its unpaid look
            if (!TextUtils.isEmpty("MPASS 미납 금액이 있습니다.\n결제를 진행해 주세요.")) {
                TooltipView tooltipView = mainViewController.tooltip;
                tooltipView.setText("MPASS 미납 금액이 있습니다.\n결제를 진행해 주세요.");
                tooltipView.setTooltipBackgroundColor(R.color.caution_bg_op90);
                tooltipView.show(0);
            }
            mainViewController.hasUnpaid = true;
            View ticketIcon = mainViewController.ticketIcon;
            ViewUtils.setVisible(ticketIcon, false);
            View unpaidIcon = mainViewController.unpaidIcon;
            ViewUtils.setVisible(unpaidIcon, true);
            View ticketButton = mainViewController.ticketButton;
            ViewGroup.LayoutParams layoutParams = ticketButton.getLayoutParams();
            // Widens the ticket button to 60 dp, converted to pixels for the layout params.
            layoutParams.width = ViewUtils.dpToPx(60.0F);
            ticketButton.setLayoutParams(layoutParams);
            ticketIcon.setAlpha(0.0F);
            unpaidIcon.setAlpha(1.0F);
        } else {
            ArrayList parkingItems = mainFragment.summaryViewModel.filterByStatus(SummaryStatus.PARKING);
            if (!parkingItems.isEmpty()) {
                // Once autoPayDialogShown is set, later successes skip the dialog. The dismiss
                // listener receives this callback and the parking items.
                if (!mainFragment.autoPayDialogShown) {
                    mainFragment.autoPayDialogShown = true;
                    ParkingListDialog parkingListDialog = new ParkingListDialog();
                    parkingListDialog.listener = parkingListDialog.dismissListener = new DialogDismissListener(this, parkingItems);
                    parkingListDialog.show(mainFragment.activity, "AutoPayParkingDialog");
                }
                summaryStatus2 = SummaryStatus.PARKING;
            } else {
                summaryStatus2 = summaryStatus;
            }
        }
        // Counts APPLIED items regardless of the chosen state. For example, two APPLIED items and
        // one UNPAID item give size 2 with state UNPAID.
        int size = mainFragment.summaryViewModel.filterByStatus(summaryStatus).size();
        mainFragment.menuController.couponBalance = size;
        mainFragment.menuController.updatePointMenu();
        mainViewController.ticketState = summaryStatus2;
        // showInform is forced true when auto-pay is off or the state is PARKING. Otherwise it
        // keeps its previous value.
        if (!mainViewController.settings.isAutoPayEnabled() || mainViewController.ticketState == SummaryStatus.PARKING) {
            mainViewController.showInform = true;
        }
        MainFragment hostFragment = ((MainStateHolder) mainViewController.host).presenter;
        if (mainViewController.showInform) {
            hostFragment.controller.showOnce(false, null);
            // While the parking dialog has been shown, the check is skipped here, because the
            // dialog's dismiss listener runs checkAutoPayDialog when it closes.
            if (!hostFragment.autoPayDialogShown) {
                MainFragment.checkAutoPayDialog(hostFragment);
            }
        } else {
            // After this call showInform is true, so a later success takes the inform branch
            // unless something else resets the flag.
            hostFragment.showStep(1, null);
        }
        mainViewController.showInform = true;
        mainViewController.monthlyPassCount = size;
        mainViewController.updateTicketIcon();
        mainFragment.paymentLoading = false;
    }
}
