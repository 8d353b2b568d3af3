/*
 * Editor-action listener for the description field. On the keyboard's Done action it makes
 * descriptionInput non-focusable and hides the soft keyboard through that field's window token,
 * then consumes the event. Any other action returns false and is left unconsumed.
 */
package app.parkinglot.registration;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;

/**
 * 공유 주차장 등록 화면 - 완료 키 입력시 키보드를 닫는 리스너.
 */
public final class ResidentDoneKeyListener implements TextView.OnEditorActionListener {
    public final RegNormalResidentActivity activity;

    public ResidentDoneKeyListener(RegNormalResidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 다음 포커스 제거
            activity.descriptionInput.setFocusable(false);
            // 키보드 닫기
            activity.inputMethodManager.hideSoftInputFromWindow(activity.descriptionInput.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
