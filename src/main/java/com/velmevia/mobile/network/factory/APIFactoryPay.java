/*
 * Lazily builds and caches the payment client against the resolved v5 base URL. Unlike the other
 * factories, it passes explicit timeouts to getRestAdapter.
 */
package com.velmevia.mobile.network.factory;

import com.velmevia.mobile.network.api.PaymentApi;
import com.velmevia.mobile.network.support.ApiSettings;

public class APIFactoryPay {
    /**
     * 15 seconds, passed as the first timeout argument of getRestAdapter.
     */
    private static final int CONNECTION_TIMEOUT_MILLS = 15000;
    /**
     * 120 seconds, passed twice, as both the third and the fourth argument of getRestAdapter.
     */
    private static final int READ_TIMEOUT_MILLS = 120000;

    private static PaymentApi API_NEW = null;

    public static PaymentApi getPaymentApi() {
        if (API_NEW == null) {
            API_NEW = ApiSettings.getInstance()
                    .getRestAdapter(ApiSettings.resolveUrl("https://app.service.example/v5"), CONNECTION_TIMEOUT_MILLS, READ_TIMEOUT_MILLS, READ_TIMEOUT_MILLS)
                    .create(PaymentApi.class);
        }
        return API_NEW;
    }
}
