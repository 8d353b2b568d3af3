/*
 * Receives the result of a history summary load for one HistoryRecordFragment and applies it to
 * that fragment's screen. onSuccess first copies the response into the fragment's points model in
 * place. Then, only while the activity is available, it sets the tooltip from history presence and
 * tab type, shows the total and the drop-down icon, rebuilds the header list, and on the charge
 * tab updates the expiry notice banner. onError shows the message as a toast anchored at the app
 * bar.
 */
package app.history;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import formatting.AmountFormat;

import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.base.ResultCallback;
import app.common.ActivityUtils;
import app.common.ViewUtils;
import feedback.ToastHelper;
import app.payment.history2.EmptyRecordType;
import app.payment.history2.HistoryContentViewModel;
import app.payment.history2.HistorySummaryViewModel;
import profile.ProfileClickListener;

public final class HistoryRecordLoadCallback implements ResultCallback {

    public final HistoryRecordFragment fragment;

    public HistoryRecordLoadCallback(HistoryRecordFragment fragment) {
        this.fragment = fragment;
    }

    public void onError(String message) {
        ToastHelper.showMessageAt(fragment.appBarLayout, message);
    }

    public void onSuccess(Object paymentHistorySummaryResponse) {
        HistorySummaryViewModel paymentHistory = (HistorySummaryViewModel) paymentHistorySummaryResponse;
        HistoryRecordFragment historyRecordFragment = fragment;
        // A null response keeps the previous model values, and the screen is still re-rendered
        // below. The lists are cleared and refilled rather than replaced, so any holder of the
        // same list objects sees the new contents.
        if (paymentHistory != null) {
            HistorySummaryViewModel summary = historyRecordFragment.points;
            summary.totalAmount = paymentHistory.totalAmount;
            summary.hasHistory = paymentHistory.hasHistory;
            ArrayList summary1 = summary.contents;
            summary1.clear();
            summary1.addAll(paymentHistory.contents);
            summary.expireScheduledItems.clear();
            summary.expireScheduledItems.addAll(paymentHistory.expireScheduledItems);
        }

        Activity activity = historyRecordFragment.getActivity();
        // The model copy above happens regardless; only the view updates are skipped when the
        // activity is unavailable.
        if (!ActivityUtils.isUnavailable(activity)) {
            HistorySummaryViewModel viewModel = historyRecordFragment.points;
            boolean z = viewModel.hasHistory;
            EmptyRecordType type = historyRecordFragment.type;
            // With history the tooltip is hidden. Without history, the charge and saving tabs each
            // set their own text and fade the tooltip in only if it is not already visible; any
            // other type leaves it as it was.
            if (z) {
                if (historyRecordFragment.tooltip != null) {
                    historyRecordFragment.tooltip.setVisibility(View.GONE);
                }
            } else if (type == EmptyRecordType.CHARGE) {
                historyRecordFragment.tooltip.setText(R.string.history_record_charge_tooltip_text);
                if (historyRecordFragment.tooltip.getVisibility() != View.VISIBLE) {
                    historyRecordFragment.tooltip.animateVisibility(View.VISIBLE);
                }
            } else if (type == EmptyRecordType.SAVING) {
                historyRecordFragment.tooltip.setText(R.string.history_record_saving_tooltip_text);
                if (historyRecordFragment.tooltip.getVisibility() != View.VISIBLE) {
                    historyRecordFragment.tooltip.animateVisibility(View.VISIBLE);
                }
            }

            if (historyRecordFragment.type != null) {
                historyRecordFragment.valueText.setText(AmountFormat.groupedNumber(viewModel.totalAmount));
                // The drop-down icon appears only on non-saving tabs with a positive total, the
                // same positive-total rule the click listener checks before toggling.
                boolean shouldShowDropDown = (historyRecordFragment.type != EmptyRecordType.SAVING && viewModel.totalAmount > 0);
                ViewUtils.setVisible(historyRecordFragment.dropDownIcon, shouldShowDropDown);
                ArrayList<HistoryContentViewModel> filteredList = new ArrayList<HistoryContentViewModel>();
                ArrayList contentList = viewModel.contents;
                // Null entries and entries with an empty label are dropped. Each kept entry is
                // rebuilt from its content key, or from its label when it has no key, plus its
                // amount, so the header adapter receives new objects.
                for (Object obj : contentList) {
                    HistoryContentViewModel content = (HistoryContentViewModel) obj;
                    if (content != null) {
                        String label = content.label;
                        if (!TextUtils.isEmpty(label)) {
                            int amount = content.amount;
                            if (content.contentKey != null) {
                                filteredList.add(new HistoryContentViewModel(content.contentKey, amount));
                            } else {
                                filteredList.add(new HistoryContentViewModel(label, amount));
                            }
                        }
                    }
                }
                historyRecordFragment.headerAdapter.submitList(filteredList, null);

                // Every EXPIRE entry is visited, so with several the last one decides the banner;
                // with none the banner keeps its previous state.
                if (historyRecordFragment.type == EmptyRecordType.CHARGE) {
                    Iterator it = contentList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            HistoryContentViewModel content = (HistoryContentViewModel) it.next();
                            HistoryContentViewModel.ContentKey contentKey = content == null ? null : content.contentKey;
                            if (contentKey == HistoryContentViewModel.ContentType.EXPIRE) {
                                int amount = content.amount;
                                if (amount > 0) {
                                    historyRecordFragment.noticeBanner.setOnClickListener(new ProfileClickListener(5, historyRecordFragment));
                                    boolean isContentTypeKey = (content.contentKey instanceof HistoryContentViewModel.ContentType);
                                    String amountText = isContentTypeKey ? AmountFormat.pointText(amount) : AmountFormat.priceText(amount);
                                    String message = String.format("소멸 예정 충전금은 %s입니다.", amountText);
                                    // amountText appears inside message and is also passed on, so
                                    // highlight receives the exact substring to mark.
                                    historyRecordFragment.noticeBanner.highlight(message, amountText);
                                    historyRecordFragment.noticeBanner.setVisibility(View.VISIBLE);
                                } else {
                                    historyRecordFragment.noticeBanner.setOnClickListener(null);
                                    historyRecordFragment.noticeBanner.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }
}
