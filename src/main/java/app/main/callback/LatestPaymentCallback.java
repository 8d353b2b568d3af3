/*
 * Shows the user's most recent payment on the main screen. A non-null LatestPayment is stored on
 * the fragment and logged as an impression, and its parking-lot name drives a one-time banner in
 * MainViewController. A result without a payment leaves the name empty and shows the partner-map
 * text instead. latestPaymentLoading is cleared on every call, including a null result.
 */
package app.main.callback;

import android.os.Handler;
import android.text.TextUtils;

import app.analytics.ClickEvent;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.ticket.payment.LatestPayment;
import com.velmevia.mobile.data.network.model.ticket.payment.LatestPaymentResult;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainViewController;

public final class LatestPaymentCallback extends ApiCallbackV2 {
    public final MainFragment presenter;

    public LatestPaymentCallback(MainFragment mainFragment) {
        super();
        this.presenter = mainFragment;
    }

    @Override // com.velmevia.mobile.data.network.config.ApiCallbackV2
    public final void onComplete(Object result, Error error) {
        LatestPaymentResult latestPaymentResult = (LatestPaymentResult) result;
        MainFragment mainFragment = this.presenter;
        // Stays empty unless a payment with a name arrives. The empty case selects the partner-map
        // branch below.
        String parkinglotName = "";
        if (latestPaymentResult != null) {
            LatestPayment latestPayment = latestPaymentResult.getLatestPayment();
            if (latestPayment != null) {
                mainFragment.latestPayment = latestPayment;
                parkinglotName = latestPayment.getParkinglotName();
                MainFragment.sendEvent(mainFragment, "imp", ClickEvent.LATEST_PAYMENT_IMP);
            }
            MainViewController mainViewController = mainFragment.viewController;
            // latestPaymentShown makes the banner one-shot: later responses still update
            // latestPayment but never touch the banner again.
            if (!mainViewController.latestPaymentShown) {
                mainViewController.latestPaymentShown = true;
                if (TextUtils.isEmpty(parkinglotName)) {
                    mainViewController.showPartnerMapText(false, 0L);
                } else {
                    mainViewController.latestPaymentParkingLotName.setText(parkinglotName);
                    Handler handler = mainViewController.handler;
                    // Posts message 40601 at once and 40602 after 5000 ms to the view controller's
                    // handler.
                    handler.sendEmptyMessage(40601);
                    handler.sendEmptyMessageDelayed(40602, 5000L);
                }
            }
        }
        mainFragment.latestPaymentLoading = false;
    }
}
