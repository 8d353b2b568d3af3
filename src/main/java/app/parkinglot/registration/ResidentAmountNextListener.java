/*
 * Editor-action listener for the amount field. On the keyboard's Next action it moves focus to
 * parkingLotNumberInput, refreshes the activity's button state and consumes the event.
 */
package app.parkinglot.registration;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

/**
 * 공유 주차장 등록 화면 - 다음 키 입력시 요금 입력란으로 포커스 이동.
 */
public final class ResidentAmountNextListener implements TextView.OnEditorActionListener {
    public final RegNormalResidentActivity activity;

    public ResidentAmountNextListener(RegNormalResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.parkingLotNumberInput.requestFocus();
            activity.updateButtonState();
            return true;
        }

        // Any other action returns false, so the event is left unconsumed.
        return false;
    }
}
