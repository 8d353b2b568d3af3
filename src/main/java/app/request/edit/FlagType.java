/*
 * Names the three headings that request flags are grouped under: payment, parking environment and
 * other parking. Each heading carries a string resource for its title.
 */
package app.request.edit;

import com.velmevia.mobile.R;

public enum FlagType {
    PAYMENT_TYPE(R.string.edit_request_flag_type_payment),
    PARKING_ENV(R.string.edit_request_flag_type_parking_env),
    PARKING_ETC(R.string.edit_request_flag_type_parking_etc);

    public final int titleRes;

    FlagType(int titleRes) {
        this.titleRes = titleRes;
    }
}
