/*
 * Lazily builds and caches one PSApi client. The first getApi call creates it from ApiSettings
 * against the resolved api_2_0 base URL, and later calls return the same object.
 */
package com.velmevia.mobile.network.factory;

import com.velmevia.mobile.network.api.PSApi;
import com.velmevia.mobile.network.support.ApiSettings;

public class APIFactory {
    private static PSApi API_NEW = null;

    public static PSApi getApi() {
        if (API_NEW == null) {
            API_NEW = ApiSettings.getInstance()
                    .getRestAdapter(ApiSettings.resolveUrl("https://app.service.example/api_2_0"))
                    .create(PSApi.class);
        }
        return API_NEW;
    }
}
