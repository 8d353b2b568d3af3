/*
 * Handles taps on a RefundDetailAdapter row. The click is resolved to its item, and the
 * RefundDetailActivity is reached through the adapter listener's dispatcher target. A cancelable
 * SHARE request asks for confirmation and then calls the cancel-refund API. The result is routed
 * to RefundDetailActivity.RefundDetailCallback. An ON_SITE_PAID request has its earlier submission
 * rebuilt into a RequestRefundPayload, which reopens TicketRefundActivity at the request step.
 * Items of any other request type get no action.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.view.View;

import formatting.NumberParsing;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.ticket.Photo;
import com.velmevia.mobile.purchased.data.RequestRefundPayload;

import app.callback.CallbackDispatcher;
import app.dialog.DialogParams;
import feedback.DialogBuilder;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;
import app.network.api.ApiServices;
import app.lorvofen.EntranceStatus;
import app.lorvofen.RefundDetailItemViewModel;
import app.lorvofen.RefundDetailViewModel;
import app.lorvofen.RefundImage;
import app.lorvofen.RefundStep;
import app.lorvofen.RefundableType;
import app.lorvofen.RequestKey;
import app.lorvofen.RequestType;
import org.parceler.Parcels;
import app.ui.support.DebouncedClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RefundSubmitListener extends DebouncedClickListener {

    public final RefundDetailAdapter.RefundDetailViewHolder ownerHolder;

    public RefundSubmitListener(RefundDetailAdapter.RefundDetailViewHolder owner) {
        this.ownerHolder = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        final int position = this.ownerHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The binding adapter is cast to RefundDetailAdapter, so this listener only works on
        // holders bound by that adapter.
        final RefundDetailAdapter adapter = (RefundDetailAdapter) this.ownerHolder.getBindingAdapter();
        final RefundDetailAdapter.RefundDetailListener listener = adapter.listener;
        if (listener == null) {
            return;
        }
        // A click that lands after the row was removed (NO_POSITION) is ignored above.
        final RefundDetailItemViewModel item = adapter.items.get(position);
        final RefundDetailActivity context =
                (RefundDetailActivity) ((CallbackDispatcher) listener).target;
        final RequestType itemRequestType = item.requestType;
        if (itemRequestType == RequestType.SHARE && item.cancelable) {
            final DialogBuilder builder = new DialogBuilder(context);
            final DialogParams params = builder.params;
            params.title = "\ud658\ubd88 \uc2e0\uccad\uc744 \ucde8\uc18c\ud558\uc2dc\uaca0\uc5b4\uc694?";
            params.message = "\ucde8\uc18c \ud6c4\uc5d0\ub294 \ub2e4\uc2dc \ud658\ubd88 \uc2e0\uccad\uc774 \ubd88\uac00\ud569\ub2c8\ub2e4.";
            builder.setNegativeButtonRes(R.string.close);
            builder.setNeutralButtonText("\uc2e0\uccad \ucde8\uc18c");
            // The cancel action runs from the neutral button, so the negative button only closes
            // the dialog. The refund request is cancelled and, on success, the detail reloads
            // (RefundDetailActivity.RefundDetailCallback).
            params.listener = (output, isPositive) -> {
                // Only a callback with isPositive true sends the cancel request. Any other outcome
                // leaves the refund request unchanged.
                if (!isPositive) {
                    return;
                }
                final RefundDetailActivity.RefundDetailCallback result = new RefundDetailActivity.RefundDetailCallback(context);
                ApiServices.ticketApi().cancelTicketRefund(item.requestSeq).enqueue(new ApiCallbackV2<Object>() {
                    @Override
                    public void onComplete(Object data, Error error) {
                        if (error != null) {
                            // When the error carries no message, messageOr passes an empty string
                            // to onError.
                            result.onError(error.messageOr(""));
                        } else {
                            result.onSuccess(data);
                        }
                    }
                });
            };
            builder.show();
        } else if (itemRequestType == RequestType.ON_SITE_PAID) {
            final RefundDetailViewModel refundDetail = context.refundDetail;
            final long refundableSeq = refundDetail.seq;
            // Entrance status is always UNKNOWN for this payload. The other detail-level fields
            // are copied from the activity's refundDetail.
            final EntranceStatus entranceStatus = EntranceStatus.UNKNOWN;
            final RefundableType refundableType =  refundDetail.refundableType;
            final RequestType requestType =  item.requestType;
            final String requestTemplate = refundDetail.requestTemplate;

            final HashMap<RequestKey, Object> reqKeyMap = new HashMap<>();
            // Every key in retryTemplateKeys gets an entry. A key absent from requestJson maps to
            // null, so the rebuilt form has the full key set.
            for (Object keyObject : item.retryTemplateKeys) {
                final RequestKey key = (RequestKey) keyObject;
                Object v1 = null;
                if (item.requestJson.containsKey(key)) {
                    v1 = item.requestJson.get(key);
                    // The receipt images key always maps to null here. Its images travel
                    // separately as requestImages, built below.
                    if (key == RequestKey.ON_SITE_PAID_RECEIPT_IMAGES) {
                        v1 = null;
                    }
                }
                reqKeyMap.put(key, v1);
            }
            final HashMap<String, Object> dict = new HashMap<>();
            // Converts enum keys to their string key values so the map can be wrapped for the
            // payload.
            for (Map.Entry<RequestKey, Object> entry : reqKeyMap.entrySet()) {
                dict.put(entry.getKey().key, entry.getValue());
            }

            final ArrayList<RefundImage> requestImages = new ArrayList<>();
            if (item.requestJson.containsKey(RequestKey.ON_SITE_PAID_RECEIPT_IMAGES)) {
                final Object images = item.requestJson.get(RequestKey.ON_SITE_PAID_RECEIPT_IMAGES);
                if (images instanceof List) {
                    // The loop iterates a copy of the list, so the payload does not read
                    // requestJson's own list while building images.
                    final List<?> imageMapList = new ArrayList<>((List<?>) images);
                    for (Object imageMap : imageMapList) {
                        // Gson deserializes untyped JSON objects as LinkedTreeMap, so only entries
                        // of that type become images. Any other entry is skipped.
                        if (imageMap instanceof LinkedTreeMap) {
                            final LinkedTreeMap<?, ?> m = (LinkedTreeMap<?, ?>) imageMap;
                            final com.velmevia.mobile.data.network.model.ticket.Photo p = new com.velmevia.mobile.data.network.model.ticket.Photo();
                            final Object width = m.get("width");
                            final Object height = m.get("height");
                            final Object fileName = m.get("fileName");
                            final Object thumbnail = m.get("thumbnail");
                            if (width != null) {
                                // Gson reads untyped JSON numbers as Double. A width of 1080
                                // arrives as 1080.0, becomes the string "1080.0", parses to 1080.0
                                // and is cast to 1080. 0d is passed as the parse default.
                                p.width = (int) NumberParsing.parseDoubleOr(String.valueOf(width), 0d);
                            }
                            if (height != null) {
                                p.height = (int) NumberParsing.parseDoubleOr(String.valueOf(height), 0d);
                            }
                            if (fileName != null) {
                                p.fileName = String.valueOf(fileName);
                            }
                            if (thumbnail != null) {
                                p.thumbnail = String.valueOf(thumbnail);
                            }
                            requestImages.add(new RefundImage(p));
                        }
                    }
                }
            }

            final String requestReason = item.requestReason;
            final Date updatedAt = refundDetail.updatedAt;
            final String comment = item.comment;

            final RequestRefundPayload payload = new RequestRefundPayload();
            payload.refundableSeq = refundableSeq;
            // These flags mark the payload as an on-site refund only, not a ticket refund.
            payload.isTicketRefundable = false;
            payload.isOnSiteRefundable = true;
            payload.refundableType = refundableType;
            payload.requestType = requestType;
            payload.requestTemplate = requestTemplate;
            // The map is wrapped with Parceler, so the payload can carry it through the Intent.
            payload.requestKeyMap = Parcels.wrap(dict);

            payload.requestImages = requestImages;
            payload.requestReason = requestReason;
            payload.updatedAt = updatedAt;
            payload.comment = comment;
            payload.entranceStatus = entranceStatus;

            // Reopens the refund form directly at the request step, prefilled from this item.
            context.startActivity(
                    TicketRefundActivity.createIntent(context, payload, RefundStep.INPUT_REQUEST));
        }
    }
}
