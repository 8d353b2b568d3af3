/*
 * Adapts a network completion into a ResultCallback. A non-null SettlementSummary passes its
 * totalSettlementAmount to onSuccess. Otherwise onError gets the error's message, or a fixed
 * fallback text when there is no error object.
 */
package app.settlement;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.settlement.SettlementSummary;
import com.velmevia.mobile.data.network.protocol.Error;

import app.base.ResultCallback;
import app.parkinglot.ParkinglotListCallback;

public final class SettlementBalanceCallback extends ApiCallbackV2 {
    public final ResultCallback callback;

    public SettlementBalanceCallback(ParkinglotListCallback parkinglotListCallback) {
        this.callback = parkinglotListCallback;
    }

    @Override
    public final void onComplete(Object obj, Error error) {
        // Casting a null payload is allowed, and a null payload is always handled as a failure,
        // whatever the error holds. So onSuccess only ever receives a summary amount.
        SettlementSummary settlementSummary = (SettlementSummary) obj;
        ResultCallback resultCallback = this.callback;
        if (settlementSummary != null) {
            resultCallback.onSuccess(settlementSummary.totalSettlementAmount);
        } else {
            resultCallback.onError(error != null ? error.messageOr("정산예정금액 조회에 실패했습니다.") : "정산예정금액 조회에 실패했습니다.");
        }
    }
}
