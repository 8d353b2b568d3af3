/*
 * Handles two kinds of click on a history record screen, chosen by kind. Kind 0 moves the month
 * shown by the fragment's summary back by one. Any other kind opens or closes the fragment's
 * drop-down panel. Both paths read and change state held on the owning HistoryRecordFragment, so
 * its summary, points and drop-down views must be set before a click arrives.
 */
package app.history;

import android.view.View;

import com.velmevia.mobile.R;

import java.util.Calendar;
import java.util.Locale;

import app.common.ViewUtils;
import feedback.ToastHelper;
import app.payment.history2.HistoryListViewModel;
import app.payment.history2.HistorySummaryViewModel;

public final class HistoryRecordClickListener implements View.OnClickListener {

    public final HistoryRecordFragment owner;
    public final int kind; // 0: previous month, otherwise: toggle the drop-down

    public HistoryRecordClickListener(HistoryRecordFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onClick(View v) {
        HistoryRecordFragment fragment = owner;
        switch (kind) {
            case 0:
                HistoryListViewModel summary = fragment.summary;
                // Going back is allowed only while isWithinLastYear holds; otherwise a toast says
                // that history can be viewed for at most one year.
                if (summary.isWithinLastYear()) {
                    Calendar calendar = Calendar.getInstance(Locale.KOREA);
                    // Calendar months are 0-based and summary.month is 1-based, hence the -1 here
                    // and the +1 below. Setting day 1 keeps the date valid, and add() rolls the
                    // year, so month 1 of a year becomes month 12 of the year before.
                    calendar.set(summary.year, summary.month - 1, 1);
                    calendar.add(Calendar.MONTH, -1);
                    summary.reset(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                    fragment.refreshHeader();
                } else {
                    ToastHelper.showWithAnchor(v, "내역 조회는 최대 1년까지 가능합니다.", null);
                }
                break;
            default:
                HistorySummaryViewModel points = fragment.points;
                // The panel toggles only when the total is positive; at zero or below the click
                // does nothing.
                if (points.totalAmount > 0) {
                    boolean isExpanded = fragment.dropDownLayout.getVisibility() == View.VISIBLE;
                    if (isExpanded) {
                        fragment.dropDownIcon.setImageResource(R.drawable.icn_down_12);
                        ViewUtils.collapse(fragment.dropDownLayout, null);
                    } else {
                        fragment.dropDownIcon.setImageResource(R.drawable.icn_up_12);
                        ViewUtils.expand(fragment.dropDownLayout, null);
                    }
                    // isExpanded holds the state before the toggle, so !isExpanded is the new
                    // expanded state the fragment receives.
                    fragment.updateEmptyViewVisibility(!isExpanded);
                }
                break;
        }
    }
}
