/*
 * Defines the kinds of empty history screens, each bundling a title, a string and a drawable
 * resource id, an optional point name and a unit suffix. EXPIRING carries no title, point name or
 * resources.
 */
package app.payment.history2;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.velmevia.mobile.R;

public enum EmptyRecordType {
    PAYMENT("누적 결제 금액", R.string.history_record_empty_payment_format, R.drawable.img_empty_payment,
        "payment", "원"),
    CHARGE("보유 충전금", R.string.history_record_empty_charge_format, R.drawable.img_empty_charge,
        "point", "P"),
    SAVING("보유 적립금", R.string.history_record_empty_saving_format, R.drawable.img_empty_saving,
        "saving-point", "P"),
    /**
     * EXPIRING holds Integer.MIN_VALUE in place of both resource ids, so these values are not real
     * resource ids and cannot be resolved.
     */
    EXPIRING(null, Integer.MIN_VALUE, Integer.MIN_VALUE,
        null, "P");

    /**
     * title text
     */
    public final String title;

    /**
     * large empty text
     */
    @StringRes
    public final int emptyTextRes;

    /**
     * Large empty icon
     */
    @DrawableRes
    public final int iconRes;

    /**
     * pointName
     */
    @Nullable
    public final String pointName;

    /**
     * Unit suffix for amounts: "원" for PAYMENT and "P" for every other constant.
     */
    public final String unit;

    EmptyRecordType(String title,
                    @StringRes int emptyTextRes,
                    @DrawableRes int iconRes,
                    @Nullable String pointName,
                    String unit) {
        this.title = title;
        this.emptyTextRes = emptyTextRes;
        this.iconRes = iconRes;
        this.pointName = pointName;
        this.unit = unit;
    }
}
