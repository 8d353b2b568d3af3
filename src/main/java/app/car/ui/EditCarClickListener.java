/*
 * Click handler for the edit-car screen whose behavior is fixed by the mode given at construction.
 */
package app.car.ui;

import android.view.View;

import com.velmevia.mobile.R;
import com.velmevia.mobile.car.view.EditCarActivity;
import com.velmevia.mobile.main.autopay.AutoPayNoticeActivity;

public final class EditCarClickListener implements View.OnClickListener {
    public final int mode;
    public final EditCarActivity activity;

    public EditCarClickListener(EditCarActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 opens the auto-pay notice screen; every other mode toggles the auto-pay alarm.
        switch (mode) {
            case 0:
                AutoPayNoticeActivity.start(activity);
                break;

            default:
                // The new alarm state is the opposite of the view's activated state, so an
                // activated view turns the alarm off. The update request carries the matching on
                // or off message.
                boolean alarmOn = !v.isActivated();
                activity.setAlarmEnabled(alarmOn);
                activity.updateCar(
                        activity.getString(alarmOn ? R.string.car_edit_message_auto_pay_alarm_on : R.string.car_edit_message_auto_pay_alarm_off));
        }
    }

}
