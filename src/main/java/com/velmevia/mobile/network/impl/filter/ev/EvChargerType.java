/*
 * Models one connector-type filter option keyed by a string code, which selects its icon and alone
 * decides equality and hashing.
 */
package com.velmevia.mobile.network.impl.filter.ev;

import app.util.AppUtils;

import android.text.TextUtils;

import com.velmevia.mobile.R;

public class EvChargerType extends Filter { //충전기 종류
    public String code; //11, 21,...

    public final int getIconResId() {
        // A String switch calls code.hashCode(), so a null code throws NullPointerException; any
        // other unlisted code gets the info icon.
        switch (code) {
            case "11": // charger_ac
                return R.drawable.ic_ev_charger_ac;
            case "21": // chademo
                return R.drawable.ic_ev_charger_dc_chademo;
            case "31": // combo
                return R.drawable.ic_ev_charger_dc_combo;
            case "41": // charger_ac_3
                return R.drawable.ic_ev_charger_ac_3;
            default:
                return R.drawable.ic_info;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EvChargerType)) return false;
        EvChargerType that = (EvChargerType) o;
        // TextUtils.equals is null-safe, so two null codes are equal; name is not compared.
        return TextUtils.equals(code, that.code);
    }

    @Override
    public final int hashCode() {
        // A null code hashes to 0, in line with equals, which treats two null codes as equal.
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public final String toString() {
        return AppUtils.appendTwo(new StringBuilder("EvChargerType{code='").append(code)
                .append("', name='"), name, "'}");
    }
}
