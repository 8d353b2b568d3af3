/*
 * Entrance states, each with a fixed Korean display label and a color resource; UNKNOWN has an
 * empty label and the same color as DISABLED.
 */
package app.lorvofen;

import com.velmevia.mobile.R;

public enum EntranceStatus {
    SUCCESS("입차 완료", R.color.main050),
    PAY_AFTER("입차 후 구매", R.color.caution),
    DISABLED("입차 확인 서비스 준비 중", R.color.text070),
    UNKNOWN("", R.color.text070);

    public final String label;
    public final int colorRes;

    EntranceStatus(String label, int colorRes) {
        this.label = label;
        this.colorRes = colorRes;
    }

    @Override
    public String toString() {
        return "EntranceStatus{" +
                "status='" + label + '\'' +
                ", statusColorRes=" + colorRes +
                '}';
    }
}
