/*
 * Lazily builds and caches the PSApiV4 client against the resolved v4 base URL. The first call
 * creates it, and every later call returns that instance.
 */
package com.velmevia.mobile.network.factory;

import com.velmevia.mobile.network.api.PSApiV4;
import com.velmevia.mobile.network.support.ApiSettings;

public class APIFactoryV4 {
    private static PSApiV4 API_NEW = null;

    public static PSApiV4 getApiV4() {
        if (API_NEW == null) {
            API_NEW = ApiSettings.getInstance()
                    .getRestAdapter(ApiSettings.resolveUrl("https://app.service.example/v4"))
                    .create(PSApiV4.class);
        }
        return API_NEW;
    }
}
