/*
 * Lazily builds and caches the PSApiV3 client against the resolved v3 base URL. The first call
 * creates it, and every later call returns that instance.
 */
package com.velmevia.mobile.network.factory;

import com.velmevia.mobile.network.api.PSApiV3;
import com.velmevia.mobile.network.support.ApiSettings;

public class APIFactoryV3 {
    private static PSApiV3 API_NEW = null;

    public static PSApiV3 getApiV3() {
        if (API_NEW == null) {
            API_NEW = ApiSettings.getInstance()
                    .getRestAdapter(ApiSettings.resolveUrl("https://app.service.example/v3"))
                    .create(PSApiV3.class);
        }
        return API_NEW;
    }
}
