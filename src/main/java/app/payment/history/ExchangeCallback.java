/*
 * Turns the server's answer to a point exchange of a given amount into a ResultCallback outcome:
 * success hands back the requested amount, failure hands back an error message.
 */
package app.payment.history;

import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;

import app.base.ResultCallback;

public final class ExchangeCallback extends ApiCallbackV2<Object> {
    public final int amount;
    public final ResultCallback callback;

    public ExchangeCallback(int amount, ResultCallback listener) {
        this.amount = amount;
        this.callback = listener;
    }

    @Override
    public void onComplete(@Nullable Object data, @Nullable Error error) {
        if (error != null) {
            // Any failure with an amount that isn't a whole multiple of 1,000 gets a fixed hint to
            // enter the amount in 1,000P units instead of the server's text. For example, 2500 %
            // 1000 is 500, so the hint is shown; 3000 leaves 0, so the server's message is passed
            // on.
            if (amount % 1000 != 0) {
                callback.onError("1,000P 단위로 전환 금액을 입력해 주세요.");
            } else {
                callback.onError(error.messageOr(""));
            }
        } else {
            callback.onSuccess(amount);
        }
    }
}
