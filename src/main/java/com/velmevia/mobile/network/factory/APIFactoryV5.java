/*
 * Lazily builds and caches the PSApiV5 client against the resolved v5 base URL. The first call
 * creates it, and every later call returns that instance.
 */
package com.velmevia.mobile.network.factory;

import com.velmevia.mobile.network.api.PSApiV5;
import com.velmevia.mobile.network.support.ApiSettings;

public class APIFactoryV5 {
    private static PSApiV5 API_NEW = null;

    public static PSApiV5 getApiV5() {
        if (API_NEW == null) {
            API_NEW = ApiSettings.getInstance()
                    .getRestAdapter(ApiSettings.resolveUrl("https://app.service.example/v5"))
                    .create(PSApiV5.class);
        }
        return API_NEW;
    }
}
