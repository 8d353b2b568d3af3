/*
 * Turns the single-ticket detail response into a ResultCallback call. A response is converted with
 * toTicketValue and passed on as success; without one, an error message is reported instead.
 */
package app.map.callback;

import androidx.annotation.Nullable;

import app.ticket4.TicketCallback;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.poi.map.ParkinglotTicketDetail;
import com.velmevia.mobile.data.network.protocol.Error;
import app.base.ResultCallback;

public final class TicketDetailCallback extends ApiCallbackV2<ParkinglotTicketDetail> {
    public final ResultCallback listener;

    public TicketDetailCallback(TicketCallback ticketCallback) {
        this.listener = ticketCallback;
    }

    @Override
    public final void onComplete(@Nullable ParkinglotTicketDetail response, @Nullable Error error) {
        ResultCallback callback = this.listener;
        if (response != null) {
            callback.onSuccess(response.toTicketValue());
        } else {
            // The error's own message is used when messageOr supplies one, and a null error falls
            // back to the same default text.
            callback.onError(error != null ? error.messageOr("주차권 정보를 가져오지 못했습니다.") : "주차권 정보를 가져오지 못했습니다.");
        }
    }
}
