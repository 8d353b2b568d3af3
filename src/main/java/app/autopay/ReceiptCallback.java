/*
 * Builds an AutoPayItemViewModel from an autopay receipt response. Vehicle data and timestamps are
 * copied, each payment becomes a pair of its paymentInfo and four labelled rows, and price rows
 * are appended. A status is then derived from the refund fields before the listener receives the
 * model. A null response goes to ApiClient.deliverError.
 */
package app.autopay;

import android.text.TextUtils;
import android.util.Pair;


import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.payment.autopay.ContentInfo;
import com.velmevia.mobile.data.network.model.payment.autopay.Payment;
import com.velmevia.mobile.data.network.model.payment.autopay.receipt.AutoPayReceipt;
import com.velmevia.mobile.data.network.protocol.Error;

import java.util.ArrayList;
import java.util.List;

import app.util2.DateFormatUtil;

import app.lorvofen.AutoPayItemViewModel;
import app.lorvofen.AutoPayStatus;

public final class ReceiptCallback extends ApiCallbackV2<AutoPayReceipt> {
    public final ApiClient.ApiCallback2 listener;

    public ReceiptCallback(ApiClient.ApiCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete(AutoPayReceipt receipt, Error error) {
        ApiClient.ApiCallback2 listener = this.listener;
        if (receipt != null) {
            AutoPayItemViewModel viewModel = new AutoPayItemViewModel();
            viewModel.parkinglotName = receipt.parkinglotName;
            viewModel.carNum = receipt.carNum;
            viewModel.enteredAt = receipt.enteredAt;
            viewModel.exitedAt = receipt.exitedAt;
            viewModel.createdAt = receipt.refundRequestedAt;
            viewModel.paidAt = receipt.refundedAt;
            viewModel.refundAt = receipt.refundDeniedAt;

            List<Payment> payments = receipt.payments;
            if (payments != null) {
                // Each payment adds exactly one entry to cardBills, in list order, so two payments
                // produce two pairs, each with its own fresh list of four rows.
                for (Payment payment : payments) {
                    ArrayList list = new ArrayList();

                    ContentInfo info = new ContentInfo();
                    // The Korean labels read payment method, card number, payment date and time,
                    // and payment agency. The rows are added in that order, which is the order the
                    // pair's list keeps.
                    info.key = "결제 방법";
                    StringBuilder sb = new StringBuilder();
                    sb.append(payment.paymentMethod);
                    // The sales-slip link is appended as an HTML anchor only when it is non-empty,
                    // so the value must be rendered as HTML to show as a link. A method "card"
                    // with link "x" gives: card <a href="x">[매출전표]</a>.
                    if (!TextUtils.isEmpty(payment.pgReceiptLink)) {
                        sb.append(String.format(" <a href=\"%s\">[매출전표]</a>", payment.pgReceiptLink));
                    }
                    info.value = sb.toString();
                    list.add(info);

                    ContentInfo info1 = new ContentInfo();
                    info1.key = "카드 번호";
                    info1.value = payment.cardNum;
                    list.add(info1);

                    ContentInfo info2 = new ContentInfo();
                    info2.key = "결제 일시";
                    // The second argument picks the output format. Receipts pass 6, while the
                    // history list passes 5.
                    info2.value = DateFormatUtil.formatDate(payment.paymentDate, 6);
                    list.add(info2);

                    ContentInfo info3 = new ContentInfo();
                    info3.key = "결제 대행사";
                    info3.value = payment.pgName;
                    list.add(info3);

                    ContentInfo paymentInfo = payment.paymentInfo;
                    // The pair holds the payment's own paymentInfo first and the four rows second.
                    // Raw ArrayList and Pair types leave both elements untyped.
                    viewModel.cardBills.add(new Pair(paymentInfo, list));
                }
            }

            List<ContentInfo> priceInfos = receipt.priceInfos;
            if (priceInfos != null) {
                viewModel.priceInfos.addAll(priceInfos);
            }

            // The status is computed from refundStatus and isRefundable, as in the history list,
            // after all rows are in place.
            viewModel.status = AutoPayStatus.fromStatus(receipt.refundStatus, receipt.isRefundable);
            listener.onSuccess(viewModel);
        } else {
            ApiClient.deliverError(error, listener);
        }
    }
}
