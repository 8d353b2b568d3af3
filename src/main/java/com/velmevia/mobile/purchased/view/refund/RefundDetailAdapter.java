/*
 * Binds the refund requests of one purchased ticket into cards in a RecyclerView. Each card takes
 * its date, title, status label, price, reason and staff comment from one entry in items, while
 * the parking lot name comes from the shared refundInfo. A nested list in each card shows request
 * details through its own adapter. The bottom button becomes a re-submission for on-site payments
 * or a cancellation for shared requests.
 */
package com.velmevia.mobile.purchased.view.refund;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import formatting.AmountFormat;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewUtils;

import codes.ServerTypeCodes;

import com.velmevia.mobile.R;

import java.util.ArrayList;

import app.lorvofen.RefundDetailItemViewModel;
import app.lorvofen.RequestType;
import app.lorvofen.TicketInfo;

import refund.ui.RefundDetailInfoAdapter;

import app.util2.DateFormatUtil;

public final class RefundDetailAdapter extends RecyclerView.Adapter<RefundDetailAdapter.RefundDetailViewHolder> {

    /**
     * Must be set before any binding, because every bound row reads its parking lot name from it.
     */
    public TicketInfo refundInfo;
    public RefundDetailListener listener;
    public final ArrayList<RefundDetailItemViewModel> items = new ArrayList<>();

    public interface RefundDetailListener {

    }

    @NonNull
    @Override
    public RefundDetailViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_refund_detail, parent, false);
        return new RefundDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RefundDetailViewHolder holder, final int position) {
        // A position past the list size leaves the holder untouched.
        if (items.size() > position) {
            final RefundDetailItemViewModel item = items.get(position);

            // 환불신청 일자
            final String dateText = DateFormatUtil.formatDate(item.createdAt, 5);
            holder.dateText.setText(dateText);

            // 환불 정보
            holder.titleText.setText(item.refundTitle);

            // 환불 상태
            if (item.requestStatus != 0) {
                // 환불 상태 명칭
                String statusText = null;
                // Ordinals 1, 3 and 4 share one in-progress label; any ordinal outside 0 to 6
                // leaves statusText null, which clears the label.
                switch (ServerTypeCodes.ordinal(item.requestStatus)) {
                    case 0:
                        statusText = "환불신청";
                        break;

                    case 1:
                    case 3:
                    case 4:
                        statusText = "확인중";
                        break;

                    case 2:
                        statusText = "환불완료";
                        break;

                    case 5:
                        statusText = "환불반려";
                        break;

                    case 6:
                        statusText = "재접수요청";
                        break;
                }

                holder.statusText.setText(statusText);
            } else {
                holder.statusText.setText(null);
            }

            // 주차장명
            final String parkingLotName = refundInfo.parkinglotName;
            holder.parkingLotText.setText(parkingLotName);

            // 금액
            if (item.price >= 0) {
                final String priceText = AmountFormat.priceText(item.price);
                holder.priceText.setText(priceText);
            }
            ViewUtils.setVisible(holder.priceText, item.price > 0);

            // 사유
            final String reason = item.requestReason;
            // The reason line shows only when the reason is longer than 18 characters; for
            // example, a 10-character reason is hidden here but is still passed to the info
            // adapter below.
            if (reason != null && reason.length() > 18) {
                holder.reasonText.setText(reason);
                holder.reasonText.setVisibility(View.VISIBLE);
            } else {
                holder.reasonText.setVisibility(View.GONE);
            }

            // 안내 메시지 영역
            final boolean commentVisible = !TextUtils.isEmpty(item.comment);
            ViewUtils.setVisible(holder.commentContainer, commentVisible);

            // 안내 메시지 일시
            String commentDate = DateFormatUtil.formatDate(item.refundedAt, 5);
            // If the formatted refund time is empty, the heading is the plain label; otherwise the
            // date is placed in front of it.
            if (TextUtils.isEmpty(commentDate)) {
                commentDate = "안내 메시지";
            } else {
                commentDate = String.format("%s - 안내 메시지", commentDate);
            }
            holder.commentDateText.setText(commentDate);

            // 안내 메시지 본문
            holder.commentText.setText(item.comment);

            // 요청 정보 목록
            final RefundDetailInfoAdapter infoAdapter = new RefundDetailInfoAdapter(item.requestSeq, item.requestType, item.requestJson, reason, refundInfo);
            holder.requestInfoList.setAdapter(infoAdapter);

            // 버튼 영역
            String submitText = "환불 재접수 신청하기";
            boolean actionVisible = false;
            // On-site payments offer re-submission only when the status is 7 and a retry template
            // with at least one key exists. Shared requests offer cancellation when the item is
            // cancelable. Any other type hides the button.
            if (item.requestType == RequestType.ON_SITE_PAID) {
                // 재접수 가능 목록 등록되어 있는 경우 체크
                actionVisible = item.requestStatus == 7 &&
                        !item.retryTemplateKeys.isEmpty() &&
                        !TextUtils.isEmpty(item.retryTemplate);

            } else if (item.requestType == RequestType.SHARE) {
                submitText = "환불신청 취소";
                actionVisible = item.cancelable;
            }

            ViewUtils.setVisible(holder.requestButton, actionVisible);
            holder.requestButton.setText(submitText);
            // The listener is replaced on every bind and receives the holder rather than a fixed
            // position.
            holder.requestButton.setOnClickListener(new RefundSubmitListener(holder));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each card's views once, at inflation, so binding only sets their values.
     */
    public final class RefundDetailViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateText;
        public final TextView titleText;
        public final TextView statusText;
        public final TextView parkingLotText;
        public final TextView priceText;
        public final TextView reasonText;
        public final View commentContainer;
        public final TextView commentDateText;
        public final TextView commentText;
        public final TextView requestButton;
        public final RecyclerView requestInfoList;

        public RefundDetailViewHolder(@NonNull final View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.tv_ticket_refund_detail_date);
            titleText = itemView.findViewById(R.id.tv_ticket_refund_detail_title);
            statusText = itemView.findViewById(R.id.tv_ticket_refund_detail_status);
            parkingLotText = itemView.findViewById(R.id.tv_ticket_refund_detail_parkinglot_name);
            priceText = itemView.findViewById(R.id.tv_ticket_refund_detail_price);
            reasonText = itemView.findViewById(R.id.tv_ticket_refund_detail_reason);
            commentContainer = itemView.findViewById(R.id.lo_ticket_refund_detail_comment_container);
            commentDateText = itemView.findViewById(R.id.tv_ticket_refund_detail_comment_date);
            commentText = itemView.findViewById(R.id.tv_ticket_refund_detail_comment);
            requestButton = itemView.findViewById(R.id.action_ticket_refund_detail_request);
            requestInfoList = itemView.findViewById(R.id.rv_ticket_refund_detail_request_info);
        }
    }
}
