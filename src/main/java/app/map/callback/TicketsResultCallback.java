/*
 * Turns the ticket-list response into a ResultCallback call. The response is converted with
 * toTicketValues and handed to the ParkinglotTicketsListener, which attaches the list to a POI
 * detail. Without a response, an error message goes to the same listener.
 */
package app.map.callback;

import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.poi.map.ParkinglotTicketsResult;
import com.velmevia.mobile.data.network.protocol.Error;
import app.base.ResultCallback;

public final class TicketsResultCallback extends ApiCallbackV2<ParkinglotTicketsResult> {
    public final ResultCallback listener;

    public TicketsResultCallback(ParkinglotTicketsListener parentListener) {
        this.listener = parentListener;
    }

    @Override
    public final void onComplete(@Nullable ParkinglotTicketsResult response, @Nullable Error error) {
        ResultCallback callback = this.listener;
        if (response != null) {
            callback.onSuccess(response.toTicketValues());
        } else {
            // A null error still yields the default text, so the listener always gets a message.
            callback.onError(error != null ? error.messageOr("주차권 정보를 가져오지 못했습니다.") : "주차권 정보를 가져오지 못했습니다.");
        }
    }
}
