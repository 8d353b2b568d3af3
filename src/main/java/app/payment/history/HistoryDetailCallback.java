/*
 * Maps a history-detail response into a HistoryDetailViewModel for ResultCallback. It matches the
 * response's saving-point status to a HistoryDetailItem, fills the parking fields only when
 * parking info is present, and reports an error message whenever no data arrives.
 */
package app.payment.history;

import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.asset.detail.HistoryDetail;
import com.velmevia.mobile.data.network.protocol.Error;

import app.payment.history2.HistoryDetailItem;
import app.payment.history2.HistoryDetailViewModel;

import app.util2.DateFormatUtil;


import app.base.ResultCallback;

public final class HistoryDetailCallback extends ApiCallbackV2<HistoryDetail> {
    public final ResultCallback callback;

    public HistoryDetailCallback(ResultCallback listener) {
        this.callback = listener;
    }

    @Override
    public void onComplete(@Nullable HistoryDetail data, @Nullable Error error) {
        if (data != null) {
            HistoryDetailItem contentKey = null;
            // Linear search over the enum constants; the first one whose status equals
            // savingPointStatus wins, and if none matches, detailItem stays null.
            for (HistoryDetailItem item : HistoryDetailItem.values()) {
                if (item.status == data.savingPointStatus) {
                    contentKey = item;
                    break;
                }
            }
            String parkingName = null;
            String parkingTime = null;
            String usingPeriod = null;
            String refundReason = null;
            // Without parking info, the subtitle, parking time, using period and refund reason all
            // stay null, and the view model still gets the title and amount.
            if (data.parkingInfo != null) {
                parkingName = data.parkingInfo.name;
                parkingTime = DateFormatUtil.formatDuration(data.parkingInfo.usingTime);
                usingPeriod = DateFormatUtil.formatDateRange(data.parkingInfo.parkingStartAt, data.parkingInfo.parkingEndAt, true);
                refundReason = data.parkingInfo.refundReason;
            }

            HistoryDetailViewModel detailViewModel = new HistoryDetailViewModel();
            detailViewModel.detailItem = contentKey;
            detailViewModel.title = data.desc;
            detailViewModel.subTitle = parkingName;
            detailViewModel.amount = data.amount;
            detailViewModel.parkingTime = parkingTime;
            detailViewModel.usingPeriod = usingPeriod;
            detailViewModel.refundReason = refundReason;
            callback.onSuccess(detailViewModel);

        } else {
            // A null error still reaches onError, with an empty message; a present error's
            // messageOr is given that empty string as its argument.
            String message = "";
            if (error != null) {
                message = error.messageOr(message);
            }

            callback.onError(message);
        }
    }
}
