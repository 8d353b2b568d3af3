package dialog;

import android.view.View;

/**
 * 팝업 다이얼로그 클릭 리스너
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int mode;

    /**
     * 팝업 다이얼로그 클릭 리스너 생성자
     * @param mode 클릭 리스너 용도
     */
    public DialogClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 toggles the selected state. Modes 1 to 3 do nothing. Mode 4 and any unknown value
        // make the view focusable.
        switch (mode) {
            case 0:
                // 체크 상태 토글
                v.setSelected(!v.isSelected());
                break;
            case 1:
            case 2:
            case 3:
                break;
            case 4:
            default:
                v.setFocusable(true);
                break;
        }
    }
}
