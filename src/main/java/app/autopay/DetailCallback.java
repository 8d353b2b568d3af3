/*
 * Turns an autopay detail response into an AutoPayDetailViewModel for the listener. When the body
 * is non-null, its fields are copied over, price rows are appended if present, any attached card
 * is stored and flagged, and a pay type is chosen from the response flags. A null body hands the
 * error to ApiClient.deliverError instead.
 */
package app.autopay;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.payment.AutoPayCard;
import com.velmevia.mobile.data.network.model.payment.autopay.ContentInfo;
import com.velmevia.mobile.data.network.model.payment.autopay.detail.AutoPayDetail;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

import java.util.List;

import app.lorvofen.AutoPayDetailViewModel;

import summary.SummaryStatus;

public final class DetailCallback extends ApiCallbackV2<AutoPayDetail> {
    public final ApiClient.ApiCallback2 listener;

    public DetailCallback(ApiClient.Callback listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete(AutoPayDetail data, Error error) {
        ApiClient.ApiCallback2 listener = this.listener;
        if (data != null) {
            AutoPayDetailViewModel viewModel = new AutoPayDetailViewModel();
            viewModel.autopaySeq = data.autopayParkSeq;
            viewModel.carNum = data.carNum;
            viewModel.parkinglotName = data.parkinglotName;
            viewModel.parkinglotCode = data.receiptEmail;
            viewModel.parkingDataSyncedAt = data.parkingDataSyncedAt;
            viewModel.enteredAt = data.enteredAt;
            viewModel.exitedAt = data.exitedAt;
            viewModel.discount = data.parkingTime;
            viewModel.price = data.price;

            List<ContentInfo> priceInfos = data.priceInfos;
            if (priceInfos != null) {
                // This appends to the list the view model already holds. It is skipped when the
                // response has no list, since addAll with null would throw.
                viewModel.priceInfos.addAll(priceInfos);
            }

            AutoPayCard cardBill = data.cardBill;
            if (cardBill != null) {
                viewModel.cardBill = cardBill;
                // The flag is set on the response's own card object, which the view model now
                // references too.
                cardBill.isTested = true;
            }

            // Unpaid takes precedence over applied, so a response with both flags set gets UNPAID.
            // With neither flag set, the type falls back to PARKING.
            if (data.isUnpaid) {
                viewModel.payType = SummaryStatus.UNPAID;
            } else if (data.isApplied) {
                viewModel.payType = SummaryStatus.APPLIED;
            } else {
                viewModel.payType = SummaryStatus.PARKING;
            }

            listener.onSuccess(viewModel);
        } else {
            ApiClient.deliverError(error, listener);
        }
    }
}
