package app.support;

import androidx.activity.k0_2;

import com.velmevia.mobile.data.network.config.ServerSettings;
import com.velmevia.mobile.network.api.PSApiSeldaLix;
import com.velmevia.mobile.network.support.ApiSettings;

import api.SettingsApi;
import app.network.api.ApiServices;
import app.network.api.PoiApi;
import app.network.api.UserApi;

/**
 * Static helpers merged by R8 into one class (Java, as package kotlin.* cannot be declared in
 * Kotlin): the POI, user and SeldaLix services that ServerSettings.resetAPI() assigns.
 */
public final class l_2 {
    public static SettingsApi b;
    public static UserApi c;
    public static PSApiSeldaLix d;

    private l_2() {
    }

    public static PoiApi G() {
        if (ApiServices.poiApi == null) ApiServices.poiApi = ApiServices.create(false, PoiApi.class);
        return ApiServices.poiApi;
    }

    public static UserApi H() {
        if (c == null) c = ApiServices.create(true, UserApi.class);
        return c;
    }

    public static UserApi get() {
        return H();
    }

    public static PSApiSeldaLix I() {
        if (d == null) {
            ApiSettings settings = ApiSettings.getInstance();
            d = settings.getRestAdapter(settings.getBaseurl()).create(PSApiSeldaLix.class);
        }
        return d;
    }

    /** Builds the services once if resetAPI() has not run yet. */
    public static void K() {
        if (c == null) ServerSettings.resetAPI();
    }
}
