/*
 * Builds a fixed, sorted list of label/value rows that describe a refund and shows them in a
 * RecyclerView. The constructor gathers rows from the refund sequence, the ticket's payment data,
 * the on-site payment fields in requestInfo and the refund reason. It then sorts them by
 * ExportColumn.index through RefundItemComparator. The list is never changed after construction.
 * getItemViewType uses a separate number layout for card-number and bank-account rows.
 */
package refund.ui;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import creditcard.CardNumberFormat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util2.DateFormatUtil;

import app.lorvofen.ExportColumn;
import app.lorvofen.RequestKey;
import app.lorvofen.RequestType;
import app.lorvofen.TicketInfo;

public final class RefundDetailInfoAdapter extends RecyclerView.Adapter {

    /**
     * Each pair holds the row's column, whose label is used as the key text, and a value string
     * that is never null, because pair turns null into "".
     */
    public final ArrayList<Pair<ExportColumn, String>> items;

    public RefundDetailInfoAdapter(long refundSeq,
                                   RequestType refundType,
                                   HashMap<RequestKey, Object> requestInfo,
                                   String refundReason,
                                   TicketInfo ticketInfo) {
        final ArrayList<Pair<ExportColumn, String>> infoItems = new ArrayList<>();

        // A sequence of 0 or less adds no row.
        if (refundSeq > 0) {
            infoItems.add(pair(ExportColumn.REFUND_SEQ, refundSeq));
        }
        if (ticketInfo != null && refundType != null) {
            // Chosen by the ordinal of RequestType, so reordering that enum changes which branch
            // runs. Ordinals 0 to 2 add the ticket name and then fall through to the payment rows.
            // Ordinal 3 adds only the payment rows. Any other ordinal adds no ticket rows.
            switch (refundType.ordinal()) {
                case 0:
                case 1:
                case 2:
                    infoItems.add(pair(ExportColumn.TICKET_NAME, ticketInfo.ticketName));
                    // falls through
                case 3:
                    final String paymentDate = DateFormatUtil.formatDate(ticketInfo.paymentDate, 5);
                    if (!TextUtils.isEmpty(paymentDate)) {
                        infoItems.add(pair(ExportColumn.PAYMENT_DATE, paymentDate));
                    }
                    // The total price is always added in this branch, even when empty, whereas
                    // coupon price and point rows appear only when they have text.
                    infoItems.add(pair(ExportColumn.TOTAL_PRICE, ticketInfo.totalPrice));
                    if (!TextUtils.isEmpty(ticketInfo.couponPrice)) {
                        infoItems.add(pair(ExportColumn.COUPON_PRICE, ticketInfo.couponPrice));
                    }
                    if (!TextUtils.isEmpty(ticketInfo.point)) {
                        infoItems.add(pair(ExportColumn.POINT, ticketInfo.point));
                    }
                    break;
            }
        }

        // HashMap iteration order is not fixed, but the final sort by column index makes the row
        // order stable.
        if (requestInfo != null && !requestInfo.isEmpty()) {
            final Set<Map.Entry<RequestKey, Object>> entries = requestInfo.entrySet();
            for (Map.Entry<RequestKey, Object> entry : entries) {
                final RequestKey key = entry.getKey();
                final Object value = entry.getValue();

                final ExportColumn column;
                final String text;
                // Chosen by the ordinal of RequestKey. Only ordinals 0, 3, 4, 6, 7, 8 and 9
                // produce a row. Any other key, including BANK_ACCOUNT_HOLDER, which is read only
                // to decorate the bank account row, gets a null column and is skipped.
                switch (key.ordinal()) {
                    case 0:
                        column = ExportColumn.ON_SITE_PAID_AT;
                        // The value is parsed with one date pattern code and formatted with
                        // another. When formatting yields an empty string, the raw value is shown
                        // instead, by the fallback below.
                        text = DateFormatUtil.formatDate(DateFormatUtil.parseDate(String.valueOf(value), 16), 5);
                        break;
                    case 3:
                        column = ExportColumn.ON_SITE_PAID_BANK_NAME;
                        text = null;
                        break;
                    case 4:
                        column = ExportColumn.ON_SITE_PAID_BANK_ACCOUNT;
                        text = null;
                        break;
                    case 6:
                        column = ExportColumn.ON_SITE_PAID_CARD_CORP;
                        text = null;
                        break;
                    case 7:
                        column = ExportColumn.ON_SITE_PAID_CARD_NUM;
                        // Reformats the card number text via CardNumberFormat.groupCardNumber
                        // before it is shown.
                        text = CardNumberFormat.groupCardNumber(String.valueOf(value));
                        break;
                    case 8:
                        column = ExportColumn.ON_SITE_PAID_CARD_EXPIRED_AT;
                        text = null;
                        break;
                    case 9:
                        column = ExportColumn.ON_SITE_PAID_CARD_APPROVAL_NUM;
                        text = null;
                        break;
                    default:
                        column = null;
                        text = null;
                        break;
                }
                final Pair<ExportColumn, String> infoItem;
                if (column != null) {
                    // A null text means "show the raw value". For example, a bank-name entry with
                    // value "A" gives text null, so itemText becomes "A". A null value with null
                    // text gives an empty itemText, and the entry is dropped.
                    final String itemText = TextUtils.isEmpty(text) && value != null ? String.valueOf(value) : text;
                    infoItem = !TextUtils.isEmpty(itemText)
                            ? pair(column, itemText)
                            : null;
                } else {
                    infoItem = null;
                }
                if (infoItem != null) {
                    // Bank account is shown together with the account holder
                    final String finalText = infoItem.first == ExportColumn.ON_SITE_PAID_BANK_ACCOUNT
                            ? String.format("%s(%s)", requestInfo.get(RequestKey.BANK_ACCOUNT_HOLDER), infoItem.second)
                            : infoItem.second;
                    infoItems.add(pair(infoItem.first, finalText));
                }
            }
        }

        if (!TextUtils.isEmpty(refundReason)) {
            // Newlines are removed from reasons of up to 18 characters. A longer reason becomes
            // null, which pair turns into an empty value, yet a reason row is still added.
            final String reason = refundReason.length() > 18 ? null : refundReason.replaceAll("\n", "");
            infoItems.add(pair(ExportColumn.REFUND_REASON, reason));
        }

        // Sorting comes last, so insertion order above does not affect display order. Rows with
        // equal column index keep their relative order, because Collections.sort is stable.
        Collections.sort(infoItems, new RefundItemComparator());

        this.items = infoItems;
    }

    /**
     * Converts any value to a string with String.valueOf and maps null to "". This lets numbers
     * such as refundSeq be passed directly.
     */
    public static Pair<ExportColumn, String> pair(ExportColumn key, Object value) {
        return new Pair<>(key, value == null ? "" : String.valueOf(value));
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end gives a null item, which falls through to type 1 instead of
        // throwing.
        final Pair<ExportColumn, String> item = items.size() > position ? items.get(position) : null;
        if (item != null && (item.first == ExportColumn.ON_SITE_PAID_CARD_NUM || item.first == ExportColumn.ON_SITE_PAID_BANK_ACCOUNT)) {
            // Type 2 selects the number layout in onCreateViewHolder, and both view types use the
            // same InfoViewHolder ids.
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only viewType 2 is special; any other value inflates the default info layout.
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 2 ? R.layout.item_ticket_refund_detail_info_number : R.layout.item_ticket_refund_detail_info, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InfoViewHolder viewHolder = (InfoViewHolder) holder;

        // Positions outside the list leave the holder's old text in place.
        if (items.size() > position) {
            final Pair<ExportColumn, String> item = items.get(position);
            viewHolder.keyView.setText(item.first.label);
            viewHolder.valueView.setText(item.second);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the key and value text views. Both layouts must contain both ids, or the views here
     * are null and binding fails.
     */
    public final class InfoViewHolder extends RecyclerView.ViewHolder {

        public final TextView keyView;
        public final TextView valueView;

        public InfoViewHolder(View view) {
            super(view);
            keyView = (TextView) view.findViewById(R.id.tv_ticket_refund_detail_info_key);
            valueView = (TextView) view.findViewById(R.id.tv_ticket_refund_detail_info_value);
        }
    }
}
