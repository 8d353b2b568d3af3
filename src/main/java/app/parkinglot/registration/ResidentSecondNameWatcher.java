package app.parkinglot.registration;

import android.text.Editable;
import android.text.TextWatcher;

import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

/**
 * 공유 주차장 등록 화면 - 두번째 이름 텍스트 변경시 리스너.
 */
public final class ResidentSecondNameWatcher implements TextWatcher {
    /**
     * Copies the second name text into the activity on every edit, then refreshes the screen
     * state.
     */
    public final RegNormalResidentActivity activity;

    public ResidentSecondNameWatcher(RegNormalResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 사용 않함
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 사용 않함
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs after every edit, so activity.parkingLotName always matches the field, including
        // when the field is empty.
        activity.parkingLotName = s.toString();
        activity.updateButtonState();
    }
}
