/*
 * Builds a HistoryListViewModel from one page of history results and hands it to ResultCallback.
 * The page limit, offset and total are copied as is, saving policies that have reached their limit
 * become limit rows, and each non-null history entry becomes one row. The EmptyRecordType chosen
 * at construction sets the currency unit and the failure message.
 */
package app.payment.history;

import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.asset.detail.History;
import com.velmevia.mobile.data.network.model.user.asset.detail.HistoryList;
import com.velmevia.mobile.data.network.model.user.asset.detail.HistoryMonthlySummary;
import com.velmevia.mobile.data.network.model.user.asset.detail.SavingPolicy;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.profile.payment.model.HistoryItemViewModel;

import app.payment.history2.EmptyRecordType;
import app.payment.history2.HistoryListViewModel;
import app.payment.history2.SavingLimitItemViewModel;


import app.base.ResultCallback;

public final class HistoryListCallback extends ApiCallbackV2<HistoryList> {
    public final EmptyRecordType type;
    public final ResultCallback callback;

    public HistoryListCallback(EmptyRecordType type, ResultCallback listener) {
        this.type = type;
        this.callback = listener;
    }

    @Override
    public void onComplete(@Nullable HistoryList data, @Nullable Error error) {
        if (data != null) {
            HistoryListViewModel model = new HistoryListViewModel();
            model.limit = data.limit;
            model.offset = data.offset;
            model.total = data.total;
            // Only PAYMENT shows amounts in won ("원"); every other type shows them in points
            // ("P").
            model.unit = this.type == EmptyRecordType.PAYMENT ? "원" : "P";

            HistoryMonthlySummary monthlySummary = data.monthlySummary;
            if (monthlySummary != null) {
                // loadedCount takes the monthly summary's lastTotalAmount and keeps its default
                // when there is no summary.
                model.loadedCount = monthlySummary.lastTotalAmount;

                if (monthlySummary.savingPolicies != null) {
                    for (SavingPolicy policy : monthlySummary.savingPolicies) {
                        if (policy == null) {
                            continue;
                        }

                        // Only policies whose amount has reached the limit are kept. With a limit
                        // of 5000, an amount of 5000 adds a row and 4999 is skipped.
                        if (policy.amount < policy.limit) {
                            continue;
                        }

                        model.savingLimitItems.add(
                            new SavingLimitItemViewModel(
                                policy.limit,
                                policy.amount,
                                policy.shareSeq,
                                policy.name
                            )
                        );
                    }

                    // Runs after the filter so that only the final kept row is flagged. With three
                    // rows, indices 0 and 1 get false and index 2 gets true; with no rows, nothing
                    // is flagged.
                    final int limitCount = model.savingLimitItems.size();
                    for (int i = 0; i < limitCount; i++) {
                        model.savingLimitItems.get(i).isLast = (i == (limitCount - 1));
                    }
                }
            }

            // Null entries are dropped, so itemVmList can be shorter than the page's results list
            // and doesn't need to match total.
            if (data.results != null) {
                for (History item : data.results) {
                    if (item == null) {
                        continue;
                    }

                    HistoryItemViewModel itemVm = new HistoryItemViewModel();
                    itemVm.seq = item.seq;
                    itemVm.title = item.desc;
                    itemVm.date = item.date;
                    itemVm.amount = item.amount;
                    itemVm.hasDetail = item.hasDetail;
                    model.itemVmList.add(itemVm);
                }
            }

            callback.onSuccess(model);

        } else {
            // The default message names the record type's title ("failed to look up …"). It goes
            // to onError even when error is null, and otherwise it is passed as the argument to
            // error.messageOr.
            String message = String.format("%s 조회에 실패했습니다.", this.type.title);
            if (error != null) {
                message = error.messageOr(message);
            }

            callback.onError(message);
        }
    }
}
