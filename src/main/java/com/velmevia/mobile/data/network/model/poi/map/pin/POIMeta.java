/*
 * Carries one flag, isPinExist, with a toString for logging.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

public class POIMeta {
    public boolean isPinExist;

    @Override
    public final String toString() {
        return "POIMeta{" +
                "isPinExist=" + isPinExist +
                '}';
    }
}
