/*
 * Shows the user's saved cards and reloads them from the API on every resume, after the add screen
 * returns, and after a nickname change succeeds. The adapter listener sends nickname edits to
 * CardManager and asks for confirmation before a removal handled by CardRemoveCallback. It opens
 * CardAddNewActivity with request code 1 for a new card. The list reply comes back through
 * CardListCallback, which writes into cardAdapter.
 */
package com.velmevia.mobile.creditcard;

import app.dialog.DialogParams;

import analytics.AnalyticsEvents;
import analytics.ScreenTracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import callback.CardRemoveCallback;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.factory.APIFactoryV5;
import com.velmevia.mobile.network.impl.payment.Card;
import com.velmevia.mobile.network.impl.user.UserLoginRequest;

import feedback.DialogBuilder;

import androidx.appcompat.app.AppCompatActivity;

import util.GuidePreferences;

public class CardManageActivity extends AppCompatActivity {

    public CardListAdapter cardAdapter;

    public GuidePreferences userSession;

    public CardManager cardNicknameEditor;

    public static final int DEFAULT_POSITION = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the add-card launch; the list is reloaded whatever the result
        // code, so a cancelled add also reloads.
        if (requestCode == 1) refreshCards();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage);

        Toolbar toolbar = findViewById(R.id.toolbar_card_manage);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must exist before refreshCards, which reads the login request from it; onCreate runs
        // before onResume, so it does.
        userSession = new GuidePreferences(this);

        cardAdapter = new CardListAdapter(this, 1);
        cardAdapter.setHasStableIds(true);
        cardAdapter.listener = new CardListAdapter.Listener() {
            @Override
            public void onCardSelected(Card card) {
            }

            @Override
            public void onNicknameEdit(long card, String nickname) {
                AnalyticsEvents.logEvent(CardManageActivity.this, CardManageActivity.this.getString(R.string.ga_category_menu), CardManageActivity.this.getString(R.string.ga_action_menu_mypage), CardManageActivity.this.getString(R.string.ga_label_menu_mypage_eidt_card_nickname));
                // The card id is sent as a string, and the outcome arrives in the CardManager
                // listener set below.
                cardNicknameEditor.updateNickname(String.valueOf(card), nickname);
            }

            @Override
            public void onRemove(long card) {
                DialogBuilder builder = new DialogBuilder(CardManageActivity.this);
                builder.setTitle(R.string.card_remove_dialog_title);
                builder.setMessage(R.string.card_remove_dialog_notice);
                builder.setPositiveButton(R.string.card_remove_dialog_confirm);
                DialogParams params = builder.params;
                // The dialog can be dismissed without removing anything; only the positive button
                // runs CardRemoveCallback with the card id as a string.
                params.cancelable = true;
                params.positiveClickListener = new CardRemoveCallback(CardManageActivity.this, String.valueOf(card));
                builder.show();
            }

            @Override
            public void onAddCard() {
                AnalyticsEvents.logEvent(CardManageActivity.this, CardManageActivity.this.getString(R.string.ga_category_menu), CardManageActivity.this.getString(R.string.ga_action_menu_mypage), CardManageActivity.this.getString(R.string.ga_label_menu_mypage_add_card));

                Intent intent = new Intent(CardManageActivity.this, CardAddNewActivity.class);
                // If a CardAddNewActivity already runs in the task, the activities above it are
                // closed and it is reused instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
            }
        };

        RecyclerView cardList = findViewById(R.id.card_list);
        cardList.setAdapter(cardAdapter);

        cardNicknameEditor = new CardManager(this);
        cardNicknameEditor.listener = new CardManager.CardManagerListener() {
            @Override
            public void onChanged(boolean success) {
                // A failed nickname update leaves the list as it is; success reloads it from the
                // server.
                if (success) refreshCards();
            }
        };
    }

    public final void refreshCards() {

        UserLoginRequest session = userSession.getLoginRequest();
        // A new CardListCallback is created for each request.
        APIFactoryV5.getApiV5().myCards(session.getUserSeq(), new CardListCallback(this, this));
    }

    @Override
    public void onResume() {
        super.onResume();

        ScreenTracker.getInstance().trackScreen("내카드목록");

        // Returning from the add screen therefore requests the list twice, once from
        // onActivityResult and once here.
        refreshCards();
    }
}
