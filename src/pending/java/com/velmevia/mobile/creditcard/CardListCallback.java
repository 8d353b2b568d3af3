/*
 * Receives the card-list reply and, when the call succeeded, hands the cards to the owning
 * CardManageActivity's adapter.
 */
package com.velmevia.mobile.creditcard;

import b1.e_2;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.impl.payment.Card;
import com.velmevia.mobile.network.support.ApiCallback;

import dialog.MessageType;

import java.util.List;

public class CardListCallback extends ApiCallback {

    public final CardManageActivity activity;

    public CardListCallback(CardManageActivity activity, e_2 host) {
        super(host, R.string.network_error, MessageType.TOAST);
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, Object object, String resultMessage) {
        // The payload is cast unchecked to a card list; on failure it is ignored and the adapter
        // is not touched.
        List<Card> cards = (List<Card>) object;

        if (result) {
            activity.cardAdapter.setCards(cards);
        }
    }
}
