/*
 * Feeds a RecyclerView with one row per CreditCard in items, followed by one trailing row that
 * starts card registration. getItemViewType gives type 1 to card rows and type 2 to the last
 * position, and onCreateViewHolder inflates the matching layout for each. onBindViewHolder styles
 * each card from its BankCode and marks the card whose bill sequence equals selectedItem's.
 * updateItems replaces the list, picks the selection and asks for every row to be rebound. Taps on
 * the add row go to listener.
 */
package creditcard2;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;
import creditcard.BankCode;
import creditcard.CreditCard;

import java.util.ArrayList;
import java.util.List;

import androidx.core.graphics.ColorKt;

public final class CreditCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CardAddListener {
        void onAddClick();
    }

    /**
     * Used as both left and right margin: card rows get it in their holder constructor, and the
     * add row gets it on each bind.
     */
    public final int horizontalMargin;

    public final ArrayList<CreditCard> items = new ArrayList<>();
    /**
     * Matched by bill sequence, not by identity, so a card object from a newer list still shows as
     * checked. It stays null until updateItems gets an index inside the list.
     */
    public CreditCard selectedItem;

    /**
     * May be null or set after binding, because the click handler reads it only when the row is
     * tapped.
     */
    public CardAddListener listener;

    public CreditCardAdapter(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    // One extra row at the end for the "add card" button.
    @Override public int getItemCount() {
        return items.size() + 1;
    }

    @Override public long getItemId(int position) {
        // Card rows report their bill sequence; the add row sits at position items.size() and gets
        // -1.
        return items.size() > position ? items.get(position).getBillSeq() : -1;
    }

    @Override public int getItemViewType(int position) {
        // The last position is always the add row; with 3 cards, positions 0 to 2 are type 1 and
        // position 3 is type 2.
        return position == getItemCount() - 1 ? 2 : 1;
    }

    @Override @NonNull public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_choose_credit_card, parent, false);
            return new CreditCardViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_add_credit_card, parent, false);
            return new AddCardViewHolder(view);
        }
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemCount() <= position) {
            return;
        }
        if (holder instanceof CreditCardViewHolder) {
            CreditCardViewHolder cardHolder = (CreditCardViewHolder) holder;
            // Only card holders reach this branch, and their positions are below items.size(), so
            // this get stays in range.
            CreditCard item = items.get(position);
            if (item == null) {
                return;
            }
            if (selectedItem != null && selectedItem.getBillSeq() == item.getBillSeq()) {
                cardHolder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                cardHolder.checkedIcon.setVisibility(View.GONE);
            }
            // The default type has no logo, so the company name text and the default_card color
            // take its place. Every other type shows its logo, when it has one, on the type's own
            // color.
            if (item.getType() == BankCode.Default) {
                cardHolder.companyLogo.setVisibility(View.GONE);
                cardHolder.companyName.setText(item.getCompanyName());
                cardHolder.companyName.setVisibility(View.VISIBLE);
                cardHolder.container.setBackgroundColor(ContextCompat.getColor(
                        cardHolder.itemView.getContext(), R.color.default_card));
            } else {
                cardHolder.companyName.setVisibility(View.GONE);
                if (item.getType().getLogoRes() != null) {
                    cardHolder.companyLogo.setImageResource(item.getType().getLogoRes());
                }
                cardHolder.companyLogo.setVisibility(View.VISIBLE);
                cardHolder.container.setBackgroundColor(item.getType().getColorInt());
            }
            int textColor = item.getType().getTextColorInt();
            // The number container and the corp label are activated for every bank code but this
            // one, which lets the layout style them through the activated state.
            boolean underlinedCardNumber = item.getType() != BankCode.KakaoBank;
            cardHolder.numberContainer.setActivated(underlinedCardNumber);
            cardHolder.companyName.setTextColor(textColor);
            cardHolder.checkedIcon.setImageTintList(ColorStateList.valueOf(textColor));
            String number = item.getNumber();
            if (!TextUtils.isEmpty(number)) {
                // Non-digits are removed, then the first four digits go to one view and the rest
                // to the other: "1234-5678-9012-3456" becomes "1234" and "567890123456". A number
                // with fewer than four digits leaves both views unchanged.
                number = number.replaceAll("\\D", "");
                if (number.length() >= 4) {
                    cardHolder.numberPartOne.setText(number.substring(0, 4));
                    cardHolder.numberPartTwo.setText(number.substring(4));
                }
            }
            String nickname = item.getNickname();
            if (TextUtils.isEmpty(nickname)) {
                cardHolder.nickName.setVisibility(View.GONE);
            } else {
                cardHolder.nickName.setVisibility(View.VISIBLE);
                cardHolder.nickName.setText(nickname);
            }
            cardHolder.corpName.setVisibility(item.isCorp() ? View.VISIBLE : View.GONE);
            cardHolder.corpName.setActivated(item.getType() != BankCode.KakaoBank);
        } else {
            // AddCardViewHolder sets no margins of its own, so the add row gets the same side
            // margins here on each bind.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.rightMargin = horizontalMargin;
            params.leftMargin = horizontalMargin;
            holder.itemView.setLayoutParams(params);
            // The add row hands the tap to the listener, which opens card registration.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
        }
    }

    /**
     * selectedId is an index into the new list, not a bill sequence; 0 selects the first card. If
     * it is not below the list size, selectedItem keeps its previous value.
     */
    public final void updateItems(int selectedId, List<CreditCard> creditCardList) {
        items.clear();
        if (creditCardList != null) {
            items.addAll(creditCardList);
        }
        if (items.size() > selectedId) {
            selectedItem = items.get(selectedId);
        }
        // The range covers every card row plus the add row, because getItemCount counts both.
        notifyItemRangeChanged(0, getItemCount(), null);
    }

    public final class CreditCardViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final ImageView checkedIcon;
        public final ImageView companyLogo;
        public final TextView companyName;
        public final TextView corpName;
        public final TextView nickName;
        public final View numberContainer;
        public final TextView numberPartOne;
        public final TextView numberPartTwo;

        /**
         * The cast holds because onCreateViewHolder inflates against the RecyclerView parent,
         * which supplies its own LayoutParams. The margins are therefore set once for each holder.
         */
        public CreditCardViewHolder(@
                NonNull View itemView) {
            super(itemView);
            RecyclerView.LayoutParams p =
                    (RecyclerView.LayoutParams) itemView.getLayoutParams();
            p.leftMargin =
                    p.rightMargin = CreditCardAdapter.this.horizontalMargin;
            itemView.setLayoutParams(p);

            container = itemView.findViewById(R.id.lo_credit_card_container);
            checkedIcon = itemView.findViewById(R.id.iv_item_credit_card_checked);
            companyLogo = itemView.findViewById(R.id.iv_credit_card_company_logo);
            companyName = itemView.findViewById(R.id.tv_credit_card_company_name);
            corpName = itemView.findViewById(R.id.tv_credit_card_corp);
            nickName = itemView.findViewById(R.id.tv_credit_card_nick_name);
            numberContainer = itemView.findViewById(R.id.lo_credit_card_num_container);
            numberPartOne = itemView.findViewById(R.id.tv_credit_card_num1);
            numberPartTwo = itemView.findViewById(R.id.tv_credit_card_num2);
        }
    }
}
