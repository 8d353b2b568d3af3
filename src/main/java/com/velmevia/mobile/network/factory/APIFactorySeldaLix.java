/*
 * Lazily creates and caches the PSApiSeldaLix client. It is built from ApiSettings against the
 * resolved root service URL with no version path, and later calls reuse the first instance.
 */
package com.velmevia.mobile.network.factory;

import com.velmevia.mobile.network.api.PSApiSeldaLix;
import com.velmevia.mobile.network.support.ApiSettings;

public class APIFactorySeldaLix {
    private static PSApiSeldaLix API_NEW = null;

    public static PSApiSeldaLix getSeldaLixApi() {
        if (API_NEW == null) {
            API_NEW = ApiSettings.getInstance()
                    .getRestAdapter(ApiSettings.resolveUrl("https://app.service.example"))
                    .create(PSApiSeldaLix.class);
        }
        return API_NEW;
    }
}
