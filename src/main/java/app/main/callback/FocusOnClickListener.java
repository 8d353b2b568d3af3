/*
 * Click listener whose behaviour is fixed by the actionType passed at construction.
 */
package app.main.callback;

import android.view.View;

import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

public final class FocusOnClickListener implements View.OnClickListener {
    public final int actionType;

    public FocusOnClickListener(int actionType) {
        this.actionType = actionType;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 ignores the click. Any other value makes the clicked view focusable and does
        // nothing else.
        switch (this.actionType) {
            case 0:
                break;
            default:
                int i = RegNormalResidentActivity.REQUEST_NONE;
                view.setFocusable(true);
                break;
        }
    }
}
