/*
 * Shows a bottom sheet with the bills cards in a pager, a receipt e-mail check and text field, and
 * an apply button. parkingLotCode holds the e-mail: onCreate takes it from the arguments, and
 * refresh writes it into the field and the check. Paging keeps cardId in step with the card shown,
 * and the sheet opens on the card whose billSeq matches the "billSeq" argument. bills must be
 * filled before onCreateView, or refresh must be called after it is changed.
 */
package app.purchased.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.base.BaseBottomSheetDialogFragment;
import app.cymerio.ClickDispatcher;
import com.velmevia.mobile.R;
import creditcard.CreditCard;
import creditcard2.CreditCardAdapter;

/**
 * MPASS card sheet of the auto-pay detail screen: the user's cards in a pager, the receipt e-mail
 * (kept as parkingLotCode) with its check, and the apply button, which hands the card under the
 * pager and the e-mail to the listener (ClickDispatcher kind 10). Arguments: "billSeq" (card to
 * show first), "EXTRA_AUTO_PAY_RECEIPT_EMAIL", "EXTRA_AUTO_PAY_BTN_STR".
 */
public class AutoPaySummary extends BaseBottomSheetDialogFragment {

    public interface Listener {
        void onDetailClick(CreditCard bill, String parkingLotCode);
    }

    /** Whether auto-pay is switched on in the sheet. */
    public static final class ViewModel {
        public boolean autoPay;

        public void setAutoPay(boolean autoPay) {
            this.autoPay = autoPay;
        }
    }

    public final ArrayList<CreditCard> bills = new ArrayList<>();
    public final ViewModel viewModel = new ViewModel();
    public Listener listener;
    public CreditCardAdapter pagerAdapter;
    public ViewPager2 pager;
    public TextView parkingLotCodeCheck;
    public EditText parkingLotCodeInput;
    public TextView applyButton;
    public String parkingLotCode;
    /** billSeq of the card under the pager, empty when there is none. */
    public String cardId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The argument is read only while parkingLotCode is still null, so a value set before
        // onCreate is kept.
        if (args != null && parkingLotCode == null) {
            parkingLotCode = args.getString("EXTRA_AUTO_PAY_RECEIPT_EMAIL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        int margin = getResources().getDimensionPixelSize(R.dimen.choose_credit_card_horizontal_margin);
        pagerAdapter = new CreditCardAdapter(margin);
        // The adapter gets the contents of bills at this point. Later changes to bills reach it
        // only through refresh.
        pagerAdapter.items.addAll(bills);
        pager = new ViewPager2(inflater.getContext());
        pager.setAdapter(pagerAdapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                long billSeq = pagerAdapter.getItemId(position);
                // A negative item id is stored as an empty cardId. For example, id 42 becomes "42"
                // and id -1 becomes "".
                cardId = billSeq < 0 ? "" : String.valueOf(billSeq);
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parkingLotCodeCheck = new TextView(inflater.getContext());
        parkingLotCodeCheck.setText(R.string.input_receipt_email_dialog_title);
        // The check starts activated only when an e-mail is present. Tapping it toggles the check
        // without touching the text.
        parkingLotCodeCheck.setActivated(!TextUtils.isEmpty(parkingLotCode));
        parkingLotCodeCheck.setOnClickListener(v -> v.setActivated(!v.isActivated()));
        root.addView(parkingLotCodeCheck);

        parkingLotCodeInput = new EditText(inflater.getContext());
        parkingLotCodeInput.setSingleLine(true);
        parkingLotCodeInput.setHint(R.string.email_hint);
        parkingLotCodeInput.setText(parkingLotCode);
        root.addView(parkingLotCodeInput);

        applyButton = new TextView(inflater.getContext());
        Bundle args = getArguments();
        applyButton.setText(args != null ? args.getString("EXTRA_AUTO_PAY_BTN_STR") : null);
        applyButton.setOnClickListener(new ClickDispatcher(10, this));
        root.addView(applyButton);

        refresh();
        Bundle a = getArguments();
        // Without a billSeq argument the lookup uses Long.MIN_VALUE. The loop then matches no card
        // unless one has that billSeq, and the pager stays on its current page.
        long billSeq = a != null ? a.getLong("billSeq", Long.MIN_VALUE) : Long.MIN_VALUE;
        for (int i = 0; i < bills.size(); i++) {
            if (bills.get(i).getBillSeq() == billSeq) {
                // Jumps without animation to the first card with that billSeq. refresh ran just
                // before this, so the adapter already holds the cards.
                pager.setCurrentItem(i, false);
                break;
            }
        }
        return root;
    }

    /** Shows the current cards and receipt e-mail again. */
    public final void refresh() {
        // Each view is checked for null because refresh may be called before onCreateView has
        // built them.
        if (pagerAdapter != null) {
            int current = pager != null ? pager.getCurrentItem() : 0;
            pagerAdapter.updateItems(current, bills);
        }
        if (parkingLotCodeInput != null) {
            parkingLotCodeInput.setText(parkingLotCode);
        }
        if (parkingLotCodeCheck != null) {
            parkingLotCodeCheck.setActivated(!TextUtils.isEmpty(parkingLotCode));
        }
    }
}
