package app.car.ui;

import android.text.Editable;

import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.design.widget.TextField;

public final class CarNumberFocusListener implements TextField.TextFieldEventListener {
    public final AddCarActivity activity;

    public CarNumberFocusListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextCommitted(Editable editable) {

    }

    @Override
    public void onLockedInputClick(boolean focused) {
        // Delays the scroll by 150 ms after focus; blur is deliberately not handled here.
        if (focused) {
            activity.scrollView.postDelayed(new androidx.activity.l_2(19, this), 150);
        }
    }
}
