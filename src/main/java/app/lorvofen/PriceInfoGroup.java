/*
 * Total and coupon amounts, with a raw list of price items filled in place.
 */
package app.lorvofen;

import java.util.ArrayList;

public final class PriceInfoGroup {
    public int totalPrice;
    public int couponPrice;
    public final ArrayList items = new ArrayList<>();
}
