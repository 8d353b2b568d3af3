/*
 * Converts a paged SettlementDetails response into a SettlementListViewModel and passes it to the
 * ResultCallback. Offset, limit, total and total amount are copied as they are, and the period
 * dates only when a period exists. Each non-null detail becomes one SettlementItemViewModel, kept
 * in response order. A null payload goes to onError with the error's message, or with the same
 * fallback text the balance callback uses.
 */
package app.settlement;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.settlement.SettlementDetail;
import com.velmevia.mobile.data.network.model.settlement.SettlementDetails;
import com.velmevia.mobile.data.network.model.settlement.SettlementPeriod;
import com.velmevia.mobile.data.network.protocol.Error;

import java.util.Iterator;
import java.util.List;

import app.base.ResultCallback;

public final class SettlementDetailsCallback extends ApiCallbackV2 {
    public final ResultCallback callback;

    public SettlementDetailsCallback(ResultCallback settlementListCallback) {
        this.callback = settlementListCallback;
    }

    @Override
    public final void onComplete(Object obj, Error error) {
        SettlementDetails settlementDetails = (SettlementDetails) obj;
        ResultCallback resultCallback = this.callback;
        if (settlementDetails != null) {
            SettlementListViewModel settlementListViewModel = new SettlementListViewModel();
            settlementListViewModel.offset = settlementDetails.offset;
            settlementListViewModel.limit = settlementDetails.limit;
            settlementListViewModel.total = settlementDetails.total;
            settlementListViewModel.totalAmount = settlementDetails.totalSettlementAmount;
            // Without a period, startDate and endDate stay null in the view model.
            SettlementPeriod settlementPeriod = settlementDetails.period;
            if (settlementPeriod != null) {
                settlementListViewModel.startDate = settlementPeriod.startDate;
                settlementListViewModel.endDate = settlementPeriod.endDate;
            }
            List<SettlementDetail> results = settlementDetails.results;
            // A null results list still succeeds, with an empty items list. Null entries are
            // skipped, so items.size() can be smaller than the number of results received.
            if (results != null) {
                Iterator<SettlementDetail> it = results.iterator();
                while (it.hasNext()) {
                    SettlementDetail settlementDetail = it.next();
                    if (settlementDetail != null) {
                        SettlementItemViewModel settlementItemViewModel = new SettlementItemViewModel();
                        // sSeq becomes seq, which getId returns as the row's identity for diffing.
                        settlementItemViewModel.seq = settlementDetail.sSeq;
                        settlementItemViewModel.title = settlementDetail.settlementName;
                        settlementItemViewModel.amount = settlementDetail.settlementAmount;
                        settlementItemViewModel.parkingStartedAt = settlementDetail.parkingStartedAt;
                        settlementItemViewModel.parkingUsingMinute = settlementDetail.parkingUsingMinute;
                        settlementListViewModel.items.add(settlementItemViewModel);
                    }
                }
            }
            resultCallback.onSuccess(settlementListViewModel);
        } else {
            resultCallback.onError(error != null ? error.messageOr("정산예정금액 조회에 실패했습니다.") : "정산예정금액 조회에 실패했습니다.");
        }
    }
}
