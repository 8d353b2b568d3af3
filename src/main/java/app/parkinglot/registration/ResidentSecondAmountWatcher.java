package app.parkinglot.registration;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import formatting.AmountFormat;
import formatting.NumberParsing;

import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

/**
 * 공유 주차장 등록 화면 - 두번째 요금 텍스트 변경시 리스너.
 */
public final class ResidentSecondAmountWatcher implements TextWatcher {
    public final RegNormalResidentActivity activity;
    /**
     * Text as it was before the current edit, used to detect the call fired by setText.
     */
    public String lastText;

    public ResidentSecondAmountWatcher(RegNormalResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved on each change, including the one fired by setText below.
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
        if (TextUtils.isEmpty(val)) {
            activity.priceInput.getText().clear();
            // The digit string is cleared together with the field so refreshState never sees stale
            // digits.
            activity.price = "";
        } else {
            activity.price = val;
            // This field is formatted with AmountFormat.priceText, while the first amount uses AmountFormat.placeCountText.
            activity.priceInput.setText(AmountFormat.priceText(NumberParsing.parseLongOr(0L, val)));
            // The cursor goes at length minus one, so it sits just before the last character of
            // the formatted text.
            activity.priceInput.setSelection(activity.priceInput.getText().length() - 1);
        }
        activity.updateButtonState();
    }
}
