/*
 * Lazily creates and caches the health-check client. The first getHealthApi call builds it against
 * the resolved ENDPOINT, and later calls return that cached instance.
 */
package com.velmevia.mobile.network.factory;

import com.velmevia.mobile.network.api.PSAPIHealth;
import com.velmevia.mobile.network.support.ApiSettings;

public class APIFactoryHealth {

    /**
     * A plain http base that goes through ApiSettings.resolveUrl before the adapter uses it.
     */
    private static final String ENDPOINT = "http://health.app.service.example";
    private static PSAPIHealth API_NEW = null;

    public static PSAPIHealth getHealthApi() {
        if (API_NEW == null) {
            API_NEW = ApiSettings.getInstance()
                    .getRestAdapter(ApiSettings.resolveUrl(ENDPOINT))
                    .create(PSAPIHealth.class);
        }
        return API_NEW;
    }
}
