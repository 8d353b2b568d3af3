/*
 * Turns a refund-detail response into a RefundDetailViewModel and delivers it to a ResultCallback.
 * Each non-null TicketRefundDetail becomes a RefundDetailItemViewModel, with raw codes and string
 * keys converted through RequestType, CodeTables and RequestKey. The response's ticket block then
 * fills the refund-level fields of the view model. A null response leads to onError with the
 * server message or a fixed fallback text, while an error is ignored whenever a response is
 * present.
 */
package app.ticket5;

import formatting.NumberParsing;
import codes.CodeTables;

import app.base.ResultCallback;
import app.lorvofen.RefundDetailItemViewModel;
import app.lorvofen.RefundDetailViewModel;
import app.lorvofen.RequestKey;
import app.lorvofen.RequestType;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.ticket.TicketRefundDetail;
import com.velmevia.mobile.data.network.model.ticket.TicketRefundDetails;
import com.velmevia.mobile.data.network.model.ticket.TicketRefundInfo;
import com.velmevia.mobile.data.network.protocol.Error;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import refund.ui.RefundDetailRefreshCallback;

public final class RefundDetailResultCallback extends ApiCallbackV2<TicketRefundDetails> {
    /**
     * Receives either the built view model or an error message, exactly once per onComplete call.
     */
    public final ResultCallback<RefundDetailViewModel> resultCallback;

    public RefundDetailResultCallback(RefundDetailRefreshCallback refundDetailRefreshCallback) {
        this.resultCallback = refundDetailRefreshCallback;
    }

    @Override
    public final void onComplete(TicketRefundDetails o, Error error) {
        TicketRefundDetails ticketRefundDetails = o;
        ResultCallback<RefundDetailViewModel> callback = this.resultCallback;
        if (ticketRefundDetails != null) {
            RefundDetailViewModel refundDetailViewModel = new RefundDetailViewModel();
            // Items are collected here first and copied into the view model's own itemViewModels
            // list after the loop.
            ArrayList items = new ArrayList();
            // Null entries in results are skipped, so items can be shorter than results.
            for (TicketRefundDetail ticketRefundDetail : ticketRefundDetails.results) {
                if (ticketRefundDetail != null) {
                    RefundDetailItemViewModel refundDetailItemViewModel = new RefundDetailItemViewModel();
                    refundDetailItemViewModel.requestSeq = ticketRefundDetail.requestSeq;
                    refundDetailItemViewModel.refundTitle = ticketRefundDetail.refundTitle;
                    refundDetailItemViewModel.requestType = RequestType.fromCode(ticketRefundDetail.requestType);
                    refundDetailItemViewModel.requestStatus = CodeTables.requestStatusOf(ticketRefundDetail.requestStatus);
                    refundDetailItemViewModel.requestTemplate = ticketRefundDetail.requestTemplate;
                    refundDetailItemViewModel.requestReason = ticketRefundDetail.requestReason;

                    Map<String, Object> requestJson = ticketRefundDetail.requestJson;
                    if (requestJson != null) {
                        for (Map.Entry<String, Object> entry : requestJson.entrySet()) {
                            // Every entry is kept under its converted key, whatever that key is;
                            // only ON_SITE_PAID_PRICE additionally sets price.
                            RequestKey requestKey = RequestKey.fromKey(entry.getKey());
                            Object objectValue = entry.getValue();
                            refundDetailItemViewModel.requestJson.put(requestKey, objectValue);
                            if (requestKey == RequestKey.ON_SITE_PAID_PRICE) {
                                // The value is turned into a string, parsed as a double with 0.0
                                // given as the default, then truncated to long. For example
                                // "12000.7" gives 12000, and a null value becomes the string
                                // "null" before parsing.
                                refundDetailItemViewModel.price = (long) NumberParsing.parseDoubleOr(String.valueOf(objectValue), 0.0d);
                            }
                        }
                    }

                    refundDetailItemViewModel.retryTemplate = ticketRefundDetail.retryTemplate;
                    List<String> retryTemplateKeys = ticketRefundDetail.retryTemplateKeys;
                    if (retryTemplateKeys != null) {
                        for (String key : retryTemplateKeys) {
                            // Keys are converted one by one and appended in order to the item's
                            // existing retryTemplateKeys list.
                            refundDetailItemViewModel.retryTemplateKeys.add(RequestKey.fromKey(key));
                        }
                    }

                    refundDetailItemViewModel.comment = ticketRefundDetail.comment;
                    refundDetailItemViewModel.createdAt = ticketRefundDetail.createdAt;
                    refundDetailItemViewModel.refundedAt = ticketRefundDetail.refundedAt;
                    refundDetailItemViewModel.cancelable = ticketRefundDetail.isCancelable;
                    items.add(refundDetailItemViewModel);
                }
            }

            List<RefundDetailItemViewModel> itemViewModels = refundDetailViewModel.itemViewModels;
            // Clearing before addAll leaves exactly the built items, whatever the new view model
            // started with.
            itemViewModels.clear();
            itemViewModels.addAll(items);

            TicketRefundInfo ticketRefundInfo = ticketRefundDetails.ticket;
            // Without a ticket block, every refund-level field keeps the view model's default.
            if (ticketRefundInfo != null) {
                refundDetailViewModel.onSiteRefundable = ticketRefundInfo.isOnSiteRefundable;
                refundDetailViewModel.requestTemplate = ticketRefundInfo.refundRequestTemplate;
                List<String> refundRequestTemplateKeys = ticketRefundInfo.refundRequestTemplateKeys;
                // requestKeys is replaced with a new list only when template keys are sent;
                // otherwise it keeps its default.
                if (refundRequestTemplateKeys != null) {
                    ArrayList<RequestKey> keys = new ArrayList<>();
                    for (String key : refundRequestTemplateKeys) {
                        keys.add(RequestKey.fromKey(key));
                    }
                    refundDetailViewModel.requestKeys = keys;
                }

                refundDetailViewModel.paymentDate = ticketRefundInfo.paymentDate;
                refundDetailViewModel.couponPrice = ticketRefundInfo.couponPrice;
                refundDetailViewModel.totalPrice = ticketRefundInfo.totalPrice;
                refundDetailViewModel.price = ticketRefundInfo.price;
                refundDetailViewModel.point = ticketRefundInfo.point;
            }

            callback.onSuccess(refundDetailViewModel);
            return;
        }
        // Reached only for a null response: a present error supplies the message, otherwise this
        // fixed text is used.
        String message = "데이터 조회에 실패했습니다.";
        if (error != null) {
            message = error.messageOr(message);
        }
        callback.onError(message);
    }
}
