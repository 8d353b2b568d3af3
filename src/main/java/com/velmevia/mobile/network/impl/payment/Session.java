/*
 * Holds a session identifier, read through getSessionId.
 */
package com.velmevia.mobile.network.impl.payment;

public class Session {
    private String session_id;

    public final String getSessionId() {
        return this.session_id;
    }
}
