/*
 * Lists refund reasons, each pairing a numeric code with a string resource for its label. The
 * input-others, none and unknown entries carry Integer.MIN_VALUE in place of a resource, so
 * callers need another way to label them.
 */
package app.lorvofen;

import androidx.annotation.StringRes;

import com.velmevia.mobile.R;

public enum RefundReason {

    REASON_DISABLE_CAR(0, R.string.purchased_refund_reason_disable_car),
    REASON_CHANGE_SCHEDULE(1, R.string.purchased_refund_reason_change_schedule),
    REASON_FULL_PARKING_LOT(2, R.string.purchased_refund_reason_full_parking_lot),
    REASON_PURCHASE_DIRECTLY(3, R.string.purchased_refund_reason_purchase_directly),
    REASON_INPUT_OTHERS(4, Integer.MIN_VALUE),

    REASON_DIFFICULT_PARKING(5, R.string.purchased_refund_reason_difficult_parking),/// 난이도높은주차
    REASON_NOT_FOUND_LOCATION(6, R.string.purchased_refund_reason_not_found_location),/// 위치를 찾을 수 없음
    REASON_OTHER_CAR(7, R.string.purchased_refund_reason_other_car),/// 다른차량
    REASON_OWNER_CAR(8, R.string.purchased_refund_reason_owner_car),/// 접수자차량
    REASON_NO_LINE(9, R.string.purchased_refund_reason_no_line),/// 주차선 없음
    REASON_ETC(10, R.string.purchased_refund_reason_etc),/// 기타

    /**
     * Codes -1 and 999 sit outside the 0 to 10 range of the other reasons, which sets these two
     * apart from every real reason.
     */
    REASON_NONE(-1, Integer.MIN_VALUE),
    REASON_UNKNOWN(999, Integer.MIN_VALUE),
    ;

    public final int code;

    @StringRes
    public final int labelResId;

    RefundReason(int code, int labelResId) {
        this.code = code;
        this.labelResId = labelResId;
    }

    /// 사용자가 선택할 수 있는 옵션들
    public static RefundReason[] getSelectableReasons() {

        // Builds a new array on each call, so callers may alter it without affecting others; it
        // offers five of the thirteen reasons, in the order given here.
        return new RefundReason[]{
            REASON_OTHER_CAR,

            REASON_OWNER_CAR,

            REASON_NO_LINE,

            REASON_NOT_FOUND_LOCATION,

            REASON_ETC,
        };
    }
}
