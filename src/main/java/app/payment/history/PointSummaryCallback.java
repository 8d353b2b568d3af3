/*
 * Builds a HistorySummaryViewModel from a history-summary response, reading only the section that
 * matches the EmptyRecordType's ordinal. Ordinal 0 reads payment vendors, ordinal 1 reads point
 * balances and upcoming expirations, and ordinal 2 reads the saving-point totals. The model goes
 * to ResultCallback, and when no data arrives a type-specific error message goes there instead.
 */
package app.payment.history;

import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.asset.summary.ExpireScheduledAmount;
import com.velmevia.mobile.data.network.model.user.asset.summary.HistorySummary;
import com.velmevia.mobile.data.network.model.user.asset.summary.PaymentSummary;
import com.velmevia.mobile.data.network.model.user.asset.summary.PointSummary;
import com.velmevia.mobile.data.network.model.user.asset.summary.Summary;
import com.velmevia.mobile.data.network.model.user.asset.summary.Vendor;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.profile.payment.model.HistoryItemViewModel;

import app.payment.history2.EmptyRecordType;
import app.payment.history2.HistoryContentViewModel;
import app.payment.history2.HistorySummaryViewModel;

import app.history.HistoryRecordLoadCallback;

import app.base.ResultCallback;

public final class PointSummaryCallback extends ApiCallbackV2<HistorySummary> {
    public final EmptyRecordType type;
    public final ResultCallback callback;

    /**
     * The constructor takes a HistoryRecordLoadCallback but stores it in the ResultCallback field,
     * so that type has to be assignable to ResultCallback for this to compile.
     */
    public PointSummaryCallback(EmptyRecordType type, HistoryRecordLoadCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onComplete(@Nullable HistorySummary data, @Nullable Error error) {
        if (data != null) {
            HistorySummaryViewModel model = new HistorySummaryViewModel();

            // The branch depends on the enum's declaration order, so reordering EmptyRecordType
            // constants changes which section is read. An ordinal with no case leaves the model at
            // its defaults and still reports success.
            switch (this.type.ordinal()) {
                case 0:
                    PaymentSummary payment = data.payment;
                    if (payment != null) {
                        model.totalAmount = payment.totalAmount;
                        model.hasHistory = payment.isExistHistory;

                        if (payment.vendors != null) {
                            for (Vendor vendor : payment.vendors) {
                                if (vendor == null) {
                                    continue;
                                }

                                model.contents.add(new HistoryContentViewModel(vendor.label, vendor.amount));
                            }
                        }
                    }
                    break;
                case 1:
                    PointSummary point = data.point;
                    if (point != null) {
                        model.totalAmount = point.totalAmount;
                        model.hasHistory = point.isExistHistory;

                        // General and voucher rows are always added when point data exists, in
                        // this order, even when their amounts are zero.
                        model.contents.add(new HistoryContentViewModel(HistoryContentViewModel.ContentType.GENERAL, point.generalAmount));
                        model.contents.add(new HistoryContentViewModel(HistoryContentViewModel.ContentType.VOUCHER, point.voucherAmount));

                        // The EXPIRE row is added after these, and only when the expiration list
                        // is non-null. An empty list still adds an EXPIRE row with 0.
                        if (point.expireScheduledAmounts != null) {
                            int expiredPoint = 0;
                            for (ExpireScheduledAmount amount : point.expireScheduledAmounts) {
                                if (amount == null) {
                                    continue;
                                }

                                // The expiring total sums only non-null entries. For example,
                                // entries of 300 and 200 give an EXPIRE row of 500 and two
                                // schedule items.
                                expiredPoint += amount.amount;

                                HistoryItemViewModel item = new HistoryItemViewModel();
                                // Schedule items have no server sequence and no detail screen, so
                                // seq is fixed at 0 and hasDetail at false.
                                item.seq = 0L;
                                item.title = amount.desc;
                                item.date = amount.expiredAt;
                                item.amount = amount.amount;
                                item.hasDetail = false;
                                model.expireScheduledItems.add(item);
                            }

                            model.contents.add(new HistoryContentViewModel(HistoryContentViewModel.ContentType.EXPIRE, expiredPoint));
                        }
                    }
                    break;
                case 2:
                    Summary savingPoint = data.savingPoint;
                    // The saving-point section gives only a total and a history flag; contents
                    // stay empty for this type.
                    if (savingPoint != null) {
                        model.totalAmount = savingPoint.totalAmount;
                        model.hasHistory = savingPoint.isExistHistory;
                    }
                    break;
            }

            callback.onSuccess(model);

        } else {
            // Same failure path as the list callback: the type's title fills the default text, and
            // onError is called even when error is null.
            String message = String.format("%s 조회에 실패했습니다.", this.type.title);
            if (error != null) {
                message = error.messageOr(message);
            }

            callback.onError(message);
        }
    }
}
