/*
 * Editor-action listener for the first name field. On the keyboard's Next action it moves focus to
 * descriptionInput, refreshes the button state and consumes the event; any other action returns
 * false.
 */
package app.parkinglot.registration;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

/**
 * 공유 주차장 등록 화면 - 다음 키 입력시 두번째 이름 입력란으로 포커스 이동.
 */
public final class ResidentNextFocusListener implements TextView.OnEditorActionListener {
    public final RegNormalResidentActivity activity;

    public ResidentNextFocusListener(RegNormalResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.descriptionInput.requestFocus();
            activity.updateButtonState();
            return true;
        }

        return false;
    }
}
