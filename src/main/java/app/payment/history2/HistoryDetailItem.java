package app.payment.history2;

import androidx.annotation.DrawableRes;

/**
 * Saving-point statuses (HistoryDetail.savingPointStatus) that have an icon of their own in the
 * history detail dialog. The status codes and their icons are not known from the tree, so no
 * constant is listed: every entry falls back to the add/cancel icon chosen by the amount's sign
 * (HistoryRecordDetailDialog.bindDetail).
 */
public enum HistoryDetailItem {
    ;

    /** Server status code (savingPointStatus). */
    public final int status;

    /** Icon of the detail dialog, or null to keep the current image. */
    @DrawableRes
    public final Integer iconRes;

    HistoryDetailItem(int status, Integer iconRes) {
        this.status = status;
        this.iconRes = iconRes;
    }
}
