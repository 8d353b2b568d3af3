/*
 * Lets the user pick a registered credit card to pay for a point item, with the cards shown in a
 * centered, swipeable pager. onCreate reads the item and email from the launching intent. It then
 * wires the swipe helper, card manager, card-input presenter and pager, and calls loadCards.
 * loadCards requests the user's cards and hands a CardListCallback the page to show. A successful
 * swipe result reloads from the first page, while a card-manager result reloads and keeps the
 * current page.
 */
package com.velmevia.mobile.purchase.point;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.velmevia.mobile.R;
import com.velmevia.mobile.creditcard.CardManager;
import com.velmevia.mobile.design.viewpagerindicator.CirclePageIndicator;
import com.velmevia.mobile.network.factory.APIFactoryV5;
import com.velmevia.mobile.network.impl.payment.PointItem;
import com.velmevia.mobile.network.impl.user.UserLoginRequest;

import util.DateUtils;

import util.GuidePreferences;

import cardinput.CardInputPresenter;

import org.parceler.Parcels;

import cardpager.CardPagerAdapter;
import cardpager.CardSwipeHelper;

public class ChargePointCreditCardActivity extends AppCompatActivity implements CardInputPresenter.CardInputView {

    /**
     * The first pager page, used for the first load and after a successful swipe.
     */
    public static final int INITIAL_PAGE = 0;
    public CardSwipeHelper cardSwipeHelper;
    public CardManager cardManager;
    public CardPagerAdapter cardAdapter;
    public ViewPager viewPager;

    public CardInputPresenter presenter;

    /**
     * Filled in after layout by the Runnable posted in onCreate, and zero until then.
     */
    public int pageWidth;
    public int cardWidth;
    public String email;
    public GuidePreferences loginHelper;

    public PointItem pointItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_point_payment_credit_card);

        loginHelper = new GuidePreferences(this);

        cardSwipeHelper = new CardSwipeHelper();
        cardSwipeHelper.listener = new CardSwipeHelper.CardSwipeListener() {
            @Override
            public void onSwipeResult(boolean success) {
                if (success) {
                    loadCards(INITIAL_PAGE);
                }
            }
        };

        cardManager = new CardManager(this);
        cardManager.listener = new CardManager.CardManagerListener() {
            @Override
            public void onCardResult(boolean success) {
                if (success) {
                    loadCards(viewPager.getCurrentItem());
                }
            }
        };

        // pointItem may be null here, in which case the title and price below fall back to 0 and
        // the submit button is disabled.
        pointItem = (PointItem) Parcels.unwrap(getIntent().getParcelableExtra("pointItem"));

        email = getIntent().getStringExtra("email");

        Toolbar tbPlaceRegister = (Toolbar) findViewById(R.id.toolbar);
        tbPlaceRegister.setNavigationIcon(R.drawable.ic_close_black_24dp);
        tbPlaceRegister.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title shows the item's price, while the price text below shows its point amount.
        tbPlaceRegister.setTitle("신용카드 결제(￦" + DateUtils.formatPrice(pointItem == null ? 0 : pointItem.getPrice().intValue()) + ")");

        presenter = new CardInputPresenter(this);
        presenter.cardInputView = this;

        presenter.behavior.B(true);
        presenter.behavior.D(5);

        TextView paymentsPriceText = (TextView) findViewById(R.id.payments_price_text);
        Button submitButton = (Button) findViewById(R.id.submit);

        if (pointItem == null) {
            paymentsPriceText.setText(DateUtils.formatPrice(0L));
            submitButton.setEnabled(false);
        } else {
            paymentsPriceText.setText(DateUtils.formatPrice(pointItem.getPoint().intValue()));
            submitButton.setEnabled(true);
        }

        cardAdapter = new CardPagerAdapter(this);
        cardAdapter.listener = new CardPagerAdapter.CardAdapterListener() {
        };

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(cardAdapter);

        // center the card page once the pager has been measured
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The pager has no width until it is laid out, so this runs as a posted task. For
                // example, a 1080 px pager with an 800 px card gets 140 px of padding on each
                // side.
                pageWidth = viewPager.getMeasuredWidth();
                cardWidth = getResources().getDimensionPixelSize(R.dimen.credit_card_width);
                int maxHorizontalMargin = (pageWidth - cardWidth) / 2;
                viewPager.setPadding(maxHorizontalMargin, 0, maxHorizontalMargin, 0);
            }
        });

        CirclePageIndicator circlePageIndicator = findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setCurrentItem(0);

        loadCards(INITIAL_PAGE);
    }

    /**
     * Each call issues a new myCards request. The activity is passed both as the pager owner and
     * as the callback's second argument, and index is the page CardListCallback moves to once the
     * cards arrive.
     */
    public final void loadCards(int index) {
        UserLoginRequest loginModel = loginHelper.getLoginRequest();
        APIFactoryV5.getApiV5().myCards(loginModel.getUserSeq(), new CardListCallback(this, this, index));
    }
}
