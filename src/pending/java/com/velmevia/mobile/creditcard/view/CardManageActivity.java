/*
 * Lists the saved cards and lets the user delete one, add one or rename one. onCreate sets the
 * layout, wires the back button and builds the adapter, whose listener opens a message dialog for
 * a delete or an input dialog for a nickname. Each dialog hands the result to DialogResultListener
 * or NickNameResultListener along with the card's cardSeq and this activity. onResume requests the
 * card list again through CardListLoader each time the screen comes to the foreground, including
 * the first time after onCreate.
 */
package com.velmevia.mobile.creditcard.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.network.impl.payment.Card;

import cardapi.CardListLoader;
import cardcallbacks.CardListCallback;
import cardmanage.CardManageAdapter;
import feedback.DialogBuilder;
import app.dialog.InputDialogParams;
import listeners.DialogResultListener;
import listeners.NickNameResultListener;

public class CardManageActivity extends AppCompatActivity {

    public CardManageAdapter adapter;

    public NavigationBarView navigationBar;
    /**
     * Holds only the nickname dialog; the delete path builds its own local builder, which shadows
     * this field.
     */
    public DialogBuilder dialogBuilder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage);

        navigationBar = findViewById(R.id.navigation_bar_card_manage);
        navigationBar.setEventListener(new NavigationBarView.EventListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            // The two action buttons have no behavior on this screen.
            @Override
            public void onActionClick() {

            }

            @Override
            public void onSecondActionClick() {

            }
        });

        adapter = new CardManageAdapter(this);
        adapter.initialize();
        adapter.listener = new CardManageAdapter.OnCardActionListener() {
            @Override
            public void onDeleteCard(final long cardSeq) {
                // dialog type 1: message dialog
                DialogBuilder dialogBuilder = new DialogBuilder(CardManageActivity.this, 1);
                dialogBuilder.setTitle(R.string.card_remove_dialog_title);
                dialogBuilder.setMessage(R.string.card_remove_dialog_notice);
                dialogBuilder.setPositiveButton(R.string.delete);
                dialogBuilder.params.showNegativeButton = true;
                dialogBuilder.params.resultListener = new DialogResultListener(2, cardSeq, CardManageActivity.this);
                dialogBuilder.show();
            }

            @Override
            public void onAddCard() {
                // With FLAG_ACTIVITY_CLEAR_TOP, an AddNewCreditCardActivity already in the task is
                // brought forward with the activities above it closed, instead of a second copy
                // being stacked.
                startActivity(new Intent(CardManageActivity.this, AddNewCreditCardActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            @Override
            public void onEditNickName(final long cardSeq, final String nickName) {
                // dialog type 2: input dialog
                dialogBuilder = new DialogBuilder(CardManageActivity.this, 2);
                dialogBuilder.setTitle(R.string.edit_card_nick_name_title);
                // The instanceof check applies the length limit of 6 and the no-empty rule only
                // when type 2 yields InputDialogParams; otherwise the dialog shows without them.
                if (dialogBuilder.params instanceof InputDialogParams) {
                    ((InputDialogParams) dialogBuilder.params).maxLength = 6;
                    ((InputDialogParams) dialogBuilder.params).allowEmpty = false;
                }
                // The field is prefilled with the current nickname, which is also passed to the
                // listener.
                dialogBuilder.setInputText(nickName);
                dialogBuilder.setInputHint(R.string.edit_card_nick_name_hint);
                dialogBuilder.params.cancelable = true;
                dialogBuilder.setPositiveButton(R.string.edit_card_nick_name_confirm);
                dialogBuilder.params.resultListener = new NickNameResultListener(cardSeq, CardManageActivity.this, nickName);
                dialogBuilder.show();
            }

            // Card selection is ignored on this screen.
            @Override
            public void onCardSelected(Card card) {
            }
        };

        RecyclerView rvCardManage = findViewById(R.id.rv_card_manage);
        rvCardManage.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        CardListLoader.load(this, new CardListCallback(this));
    }
}
