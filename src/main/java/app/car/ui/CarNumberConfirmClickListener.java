/*
 * Submit handler for the add-car screen. When the button is activated, it clears errors and opens
 * a confirmation dialog for the entered car number. The dialog is wired to a ChoiceClickListener
 * that carries the number and the comment.
 */
package app.car.ui;

import android.os.Bundle;
import android.view.View;

import app.ui.support.DebouncedClickListener;
import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.car.view.CarNumberConfirmDialog;

import app.callbacks.ChoiceClickListener;

public final class CarNumberConfirmClickListener extends DebouncedClickListener {
    public final AddCarActivity activity;

    public CarNumberConfirmClickListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        // A tap on a button that is not activated is ignored.
        if (view.isActivated()) {
            activity.clearErrors();
            String carNum = activity.getCarNumber();
            String comment = activity.commentField.getInputString();

            CarNumberConfirmDialog fragment = new CarNumberConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("carNum", carNum);
            fragment.setArguments(bundle);
            // The number and comment are read once, before the dialog opens, so later edits to the
            // fields do not change what is confirmed.
            fragment.listener = new ChoiceClickListener(4, activity, carNum, comment);
            fragment.show(activity, "CarNumberConfirmDialog");
        }
    }
}
