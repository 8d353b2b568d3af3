/*
 * Fills the card pager of ChargePointCreditCardActivity from a card-list API response, then moves
 * the pager to a requested page. The activity builds one of these for each loadCards call and
 * passes in the page to land on. On success the callback rebuilds the adapter list, replaces the
 * page-change listener and schedules a delayed SettlePageTask.
 */
package com.velmevia.mobile.purchase.point;

import b1.e_2;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.payment.Card;
import com.velmevia.mobile.network.support.ApiCallback;

import java.util.List;

import callbacks.CardPageChangeListener;
import callbacks.SettlePageTask;

import cardpager.CardPagerAdapter;

import dialog.MessageType;

public class CardListCallback extends ApiCallback {

    private final ChargePointCreditCardActivity activity;
    private final int page;

    public CardListCallback(ChargePointCreditCardActivity activity, e_2 hostProxy, int page) {

        super(hostProxy, R.string.network_error, MessageType.TOAST);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResponse(boolean isSuccess, Object body, String errorMessage) {
        List<Card> data = (List<Card>) body;

        if (isSuccess) {

            CardPagerAdapter adapter = activity.cardAdapter;
            // The list is rebuilt from scratch, so cards no longer in the response disappear, and
            // entries that are null or have no card number are skipped.
            adapter.cards.clear();
            if (data != null) {
                for (Card card : data) {
                    if (card != null && card.getCardNumber() != null) {
                        adapter.cards.add(card);
                    }
                }
            }
            // trailing placeholder page for adding a new card
            Card addCard = new Card();
            addCard.setCardName("AddNewCard");
            adapter.cards.add(addCard);
            adapter.notifyDataSetChanged();

            CardPageChangeListener listener = new CardPageChangeListener(activity);
            // Clearing first keeps a single page-change listener, even though each reload builds a
            // new one.
            activity.viewPager.clearOnPageChangeListeners();
            activity.viewPager.addOnPageChangeListener(listener);
            activity.viewPager.setCurrentItem(page, true);

            activity.viewPager.postDelayed(new SettlePageTask(activity, listener), 200);

        }
    }
}
