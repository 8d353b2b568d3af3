/*
 * Key and value string pair used in the payment models' price and payment info; toString labels it
 * PriceInfo.
 */
package com.velmevia.mobile.data.network.model.payment.autopay;

public class ContentInfo {
    public String key;
    public String value;

    @Override
    public final String toString() {
        return "PriceInfo{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
