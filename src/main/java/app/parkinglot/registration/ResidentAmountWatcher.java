/*
 * Keeps parkingLotNumber equal to the digits typed in its field and rewrites the field through
 * AmountFormat.placeCountText. beforeTextChanged records the old text so that afterTextChanged can
 * stop as soon as an edit, including its own setText, leaves the text unchanged.
 */
package app.parkinglot.registration;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import formatting.AmountFormat;
import formatting.NumberParsing;

import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

/**
 * 공유 주차장 등록 화면 - 요금 텍스트 변경시 리스너.
 */
public final class ResidentAmountWatcher implements TextWatcher {
    public final RegNormalResidentActivity activity;
    public String lastText;

    public ResidentAmountWatcher(RegNormalResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 사용 않함
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // 혹시 이전 요금값과 다르지 않은 경우 중단
        if (TextUtils.equals(lastText, s.toString())) {
            return;
        }

        // 숫자만 추출
        String val = s.toString().replaceAll("[^0-9]", "");
        // No digits at all, for example "abc", clears both the field and the stored value.
        if (TextUtils.isEmpty(val)) {
            activity.parkingLotNumberInput.getText().clear();
            activity.parkingLotNumber = "";
        } else {
            // The stored value holds the raw digits without formatting: typing "1,2345" stores
            // "12345", and the number 12345 is what gets formatted back into the field.
            activity.parkingLotNumber = val;
            activity.parkingLotNumberInput.setText(AmountFormat.placeCountText(NumberParsing.parseLongOr(0L, val)));
            // The cursor is placed one position before the end, so for formatted text of length 5
            // it sits at index 4.
            activity.parkingLotNumberInput.setSelection(activity.parkingLotNumberInput.getText().length() - 1);
        }
        activity.updateButtonState();
    }
}
