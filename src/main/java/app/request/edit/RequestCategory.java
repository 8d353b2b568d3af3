/*
 * Lists the request categories a user can pick, each with an icon, a title string and a short key.
 * The icon and title are returned through Selectable's getIcon and getTitle.
 */
package app.request.edit;

import com.velmevia.mobile.R;

import choice.Selectable;

public enum RequestCategory implements Selectable {
    OUT_BUSINESS(R.drawable.ic_out_business, R.string.edit_request_category_out_business, "gps"),
    TIME(R.drawable.ic_clock, R.string.edit_request_category_time, "time"),
    FEE(R.drawable.ic_fee_board, R.string.edit_request_category_fee, "price"),
    ETC(R.drawable.ic_etc, R.string.edit_request_category_etc, "etc");

    public final int icon;
    public final int title;
    /**
     * The key differs from the constant name, e.g. OUT_BUSINESS maps to "gps" and FEE to "price",
     * so code that needs this string must read this field rather than name().
     */
    public final String key;

    RequestCategory(int icon, int title, String key) {
        this.icon = icon;
        this.title = title;
        this.key = key;
    }

    @Override
    public final int getIcon() {
        return icon;
    }

    @Override
    public final int getTitle() {
        return title;
    }
}
