/*
 * Holds the exchangePoint amount, and toString prints it.
 */
package com.velmevia.mobile.data.network.protocol.user.exchange;

public class ExchangePoint {

    public int exchangePoint;

    @Override
    public final String toString() {
        return "ExchangePoint{" +
                "exchangePoint=" + exchangePoint +
                '}';
    }
}
