package app.autopay;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.payment.autopay.summary.AutoPaySummary;
import com.velmevia.mobile.data.network.model.payment.autopay.summary.CurrentPark;
import com.velmevia.mobile.data.network.model.payment.autopay.summary.UnpaidPark;
import com.velmevia.mobile.data.network.protocol.Error;

import java.util.Collections;

import app.network.api.ApiServices;
import summary.SummaryItem;
import summary.SummaryItemStatusComparator;
import summary.SummaryStatus;
import summary.SummaryViewModel;

/**
 * Auto-pay (MPASS) requests reported through ApiCallback2: the parking summary as a
 * SummaryViewModel, and server errors as code and message.
 */
public final class ApiClient {

    public interface ApiCallback2<T> {
        void onSuccess(T result);

        void onError(int code, String message);
    }

    public interface Callback extends ApiCallback2<Object> {
    }

    private ApiClient() {
    }

    public static void deliverError(Error error, ApiCallback2 listener) {
        if (error != null) {
            listener.onError(error.code, error.messageOr(""));
        } else {
            listener.onError(99999, "");
        }
    }

    /**
     * Loads the auto-pay summary: unpaid parks become UNPAID items and current parks APPLIED or
     * PARKING ones, sorted by status value.
     */
    public static void request(final ApiCallback2 listener) {
        ApiServices.autoPayApi().getAutoPaySummary().enqueue(new ApiCallbackV2<AutoPaySummary>() {
            @Override
            public void onComplete(AutoPaySummary summary, Error error) {
                if (summary == null) {
                    deliverError(error, listener);
                    return;
                }
                SummaryViewModel viewModel = new SummaryViewModel();
                if (summary.unpaidParks != null) {
                    for (UnpaidPark park : summary.unpaidParks) {
                        SummaryItem item = new SummaryItem();
                        item.amount = park.autopayParkSeq;
                        item.status = SummaryStatus.UNPAID;
                        viewModel.items.add(item);
                    }
                }
                if (summary.currentParks != null) {
                    for (CurrentPark park : summary.currentParks) {
                        SummaryItem item = new SummaryItem();
                        item.amount = park.autopayParkSeq;
                        item.name = park.parkinglotName;
                        item.note = park.carNum;
                        item.quantity = park.price;
                        item.date = park.enteredAt;
                        item.timestamp = park.cardBill != null ? park.cardBill.billSeq : 0;
                        item.status = park.isApplied ? SummaryStatus.APPLIED : SummaryStatus.PARKING;
                        viewModel.items.add(item);
                    }
                }
                Collections.sort(viewModel.items, new SummaryItemStatusComparator());
                listener.onSuccess(viewModel);
            }
        });
    }

    /**
     * Cancelling MPASS goes through its detail screen, so this loads the summary in which the
     * caller finds the park applied with its card.
     */
    public static void cancelMpass(ApiCallback2 listener) {
        request(listener);
    }
}
