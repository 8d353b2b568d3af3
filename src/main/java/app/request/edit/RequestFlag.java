/*
 * Lists the selectable request flags, each with a large icon, a title string and the FlagType
 * heading it falls under. The icon and title are returned through the Selectable methods, and the
 * type field lets callers group flags by heading.
 */
package app.request.edit;

import com.velmevia.mobile.R;

import choice.Selectable;

public enum RequestFlag implements Selectable {
    PAY_CARD(R.drawable.ic_card_large, R.string.edit_request_flag_pay_card, FlagType.PAYMENT_TYPE),
    ON_STREET(R.drawable.ic_street_parking_large, R.string.edit_request_flag_on_street, FlagType.PARKING_ENV),
    OPEN_SPACE(R.drawable.ic_uncovered_large, R.string.edit_request_flag_open_space, FlagType.PARKING_ENV),
    ATTACHED_BUILDING(R.drawable.ic_covered_large, R.string.edit_request_flag_attached_building, FlagType.PARKING_ENV),
    ELEVATOR(R.drawable.ic_parking_elevator_large, R.string.edit_request_flag_elevator, FlagType.PARKING_ENV),
    VALET(R.drawable.ic_valet_large, R.string.edit_request_flag_valet, FlagType.PARKING_ETC),
    EV_CHARGE(R.drawable.ic_ev_charge_large, R.string.edit_request_flag_ev_charge, FlagType.PARKING_ETC),
    NUMBER_SENSOR(R.drawable.ic_number_recognition_large, R.string.edit_request_flag_number_sensor, FlagType.PARKING_ETC),
    PAY_MACHINE(R.drawable.ic_pay_machine_large, R.string.edit_request_flag_pay_machine, FlagType.PARKING_ETC);

    public final int icon;
    public final int title;
    /**
     * Grouping by this field gives one PAYMENT_TYPE flag (PAY_CARD), four PARKING_ENV flags
     * (street, open space, attached building, elevator) and four PARKING_ETC flags (valet, EV
     * charge, number sensor, pay machine).
     */
    public final FlagType type;

    RequestFlag(int icon, int title, FlagType type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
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
