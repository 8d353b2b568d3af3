package app.support;


import com.velmevia.mobile.network.api.PSApi;
import com.velmevia.mobile.network.factory.APIFactory;

import app.network.api.ApiServices;
import app.network.api.AutoPayApi;
import app.network.api.TicketApi;

/**
 * Static helpers merged by R8 into one class (written in Java because Kotlin cannot declare
 * package kotlin.*): the ticket, auto-pay and parking API services that
 * ServerSettings.resetAPI() assigns.
 */
public final class i0_2 {
    private i0_2() {
    }

    public static TicketApi T() {
        if (c == null) c = ApiServices.create(true, TicketApi.class);
        return c;
    }

    public static AutoPayApi S() {
        if (b == null) b = ApiServices.create(true, AutoPayApi.class);
        return b;
    }

    public static PSApi U() {
        return APIFactory.getApi();
    }

    /** Drops the services so the next getter builds them on the current server. */
    public static void A0() {
        b = null;
        c = null;
    }
}
