/*
 * One click handler shared by many screens: clickType picks a switch branch, and target is cast to
 * the type that branch expects, so every pairing of type and target must match or the cast throws
 * ClassCastException. Branches open activities (profile rows, expiring points), flip activated or
 * checked state and pass it back to the owning screen, switch ticket filters, dismiss or finish
 * screens, and pick cancel or refund reasons. Any clickType other than 0 to 16 falls to the
 * default branch, which expects a RefundTypeChoiceFragment.
 */
package profile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;

import formatting.AmountFormat;
import formatting.NumberParsing;

import com.velmevia.mobile.account.PhoneAuthActivity;
import com.velmevia.mobile.car.view.CarListActivity;
import com.velmevia.mobile.creditcard.CreditCardManageActivity;
import com.velmevia.mobile.profile.InfoItem;
import com.velmevia.mobile.profile.ProfileActivity;
import com.velmevia.mobile.profile.ProfileInfoAdapter;
import com.velmevia.mobile.profile.email.ChangePasswordActivity;
import com.velmevia.mobile.profile.email.EmailManagerActivity;
import com.velmevia.mobile.profile.payment.view.ExchangePointActivity;
import com.velmevia.mobile.profile.payment.view.HistoryExpiringActivity;
import com.velmevia.mobile.profile.setting.UnregisterActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayCompleteActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayReceiptActivity;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.purchased.view.list.TicketHistoryListActivity;
import com.velmevia.mobile.purchased.view.refund.RefundInputOnSiteFragment;
import com.velmevia.mobile.purchased.view.refund.RefundStatusHelpActivity;
import com.velmevia.mobile.purchased.view.refund.TicketRefundActivity;
import com.velmevia.mobile.purchased.view.refund.RefundReasonDialog;
import com.velmevia.mobile.purchased.view.refund.RefundTypeChoiceFragment;

import app.history.HistoryHeaderAdapter;
import app.history.HistoryRecordFragment;
import app.history.RecordHelpDialog;
import app.payment.history2.HistorySummaryViewModel;
import app.lorvofen.CancelReason;
import app.lorvofen.TicketFilter;

import app.purchased.dialog.AutoPaySummary;
import app.purchased.dialog.ReceiptDialog;

import app.base.BaseDialogFragment;

import feedback.ToastHelper;

import java.util.ArrayList;

import org.parceler.Parcels;

import app.common.ViewUtils;

public final class ProfileClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 16 have their own branches, and every other value
     * goes to the default one.
     */
    public final int clickType;
    /**
     * Screen, fragment, dialog or view holder that the branch acts on; its runtime type must match
     * the cast in the branch for clickType.
     */
    public final Object target;

    public ProfileClickListener(int clickType, Object target) {
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Read once up front and used only by the ticket filter branches 12 and 13.
        TicketFilter allFilter = TicketFilter.ALL;
        TicketFilter receiptFilter = TicketFilter.RECEIPT;
        switch (this.clickType) {
            case 0: {
                // Profile info row: resolves the clicked row and opens the screen for its info
                // type.
                ProfileInfoAdapter.ProfileInfoViewHolder viewHolder = (ProfileInfoAdapter.ProfileInfoViewHolder) this.target;
                int pos = viewHolder.getBindingAdapterPosition();
                ProfileInfoAdapter adapter = viewHolder.outer;
                // getBindingAdapterPosition returns NO_POSITION (-1) when the holder is not bound,
                // so both bounds are checked before indexing profileItems.
                if (pos >= 0 && adapter.profileItems.size() > pos) {
                    if (adapter.itemClickListener != null) {
                        InfoItem.InfoType infoType = adapter.profileItems.get(pos).type;
                        ProfileInfoAdapter.ItemClickListener listener = adapter.itemClickListener;

                        // Assumes the item listener is the profile activity itself; any other
                        // listener makes this cast throw.
                        ProfileActivity activity = (ProfileActivity) listener;
                        Intent intent;

                        // Info types other than the four handled here do nothing.
                        switch (infoType) {
                            case EMAIL:
                                intent = new Intent(activity, EmailManagerActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                return;
                            case PHONE:
                                // Tells the phone screen whether the user already has a number; it
                                // is false when the preference is unset.
                                boolean phoneNumber = activity.preferences.prefs.getBoolean("isUserPhoneNumber", false);
                                intent = new Intent(activity, PhoneAuthActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("EXTRA_EXIST_PHONE", phoneNumber);
                                // Goes through the activity's result launcher instead of
                                // startActivity, so the phone screen's result comes back to the
                                // activity.
                                activity.phoneAuthLauncher.launch(intent);
                                return;
                            case CAR:
                                intent = new Intent(activity.getApplicationContext(), CarListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                return;
                            case CARD:
                                intent = new Intent(activity.getApplicationContext(), CreditCardManageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                break;
                        }
                    }
                }
                return;
            }
            case 1: {
                ChangePasswordActivity activity = (ChangePasswordActivity) this.target;
                activity.submit();
                return;
            }
            case 2: {
                EmailManagerActivity managerActivity = (EmailManagerActivity) this.target;
                // Empties the email field, then hides the clicked view itself.
                managerActivity.emailField.setText("");
                ViewUtils.setVisible(view, false);
                return;
            }
            case 3: {
                ExchangePointActivity activity = (ExchangePointActivity) this.target;
                Object tag = view.getTag();
                // The clicked button's tag carries the amount as text; a tag that is not a String
                // makes the click do nothing.
                if (tag instanceof String) {
                    int amount = NumberParsing.parseAmountOr(Integer.MIN_VALUE, (String) tag);
                    // Raw-format input gets plain digits, otherwise the point-formatted text.
                    // updateAmount is called only after the new text is in place.
                    String text = activity.amountInput.isRawFormat() ? String.valueOf(amount) : AmountFormat.pointText(amount);
                    activity.amountInput.setText(text);
                    activity.updateAmount();
                }
                return;
            }
            case 4: {
                // Header button: the branch runs only when the header adapter has a listener. The
                // listener itself is not called, only checked for null.
                HistoryHeaderAdapter headerAdapter = ((HistoryRecordFragment) this.target).headerAdapter;
                HistoryHeaderAdapter.HeaderListener listener = headerAdapter.listener;
                if (listener != null) {
                    HistoryRecordFragment historyFragment = (HistoryRecordFragment) this.target;
                    View anchor = view;
                    HistorySummaryViewModel summary = historyFragment.points;
                    // With expiring items, opens the expiring list with the items wrapped by
                    // Parceler under "expiringItems". With none, shows a toast anchored to the
                    // clicked view.
                    if (summary.expireScheduledItems.isEmpty() != true) {
                        Activity activity = historyFragment.getActivity();
                        ArrayList items = summary.expireScheduledItems;
                        Intent intent = new Intent(activity, HistoryExpiringActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("expiringItems", Parcels.wrap(items));
                        activity.startActivity(intent);
                    } else {
                        ToastHelper.showWithAnchor(anchor, "소멸예정 충전금이 없습니다.", null);
                    }
                }
                return;
            }
            case 5: {
                // Same launch as in case 4, but with no listener check and no empty check, so an
                // empty list is passed on as it is.
                HistoryRecordFragment fragment = ((HistoryRecordFragment) this.target);
                Activity activity = fragment.getActivity();
                ArrayList items = fragment.points.expireScheduledItems;
                Intent intent = new Intent(activity, HistoryExpiringActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("expiringItems", Parcels.wrap(items));
                activity.startActivity(intent);
                return;
            }
            case 6: {
                RecordHelpDialog helpDialog = (RecordHelpDialog) this.target;
                helpDialog.dismiss();
                return;
            }
            case 7: {
                UnregisterActivity activity = (UnregisterActivity) this.target;
                // Flips the activated state and passes the new state on: an inactive view becomes
                // active, and the unregister button is updated with true.
                view.setActivated(view.isActivated() ^ true);
                activity.updateUnregisterButton(view.isActivated());
                return;
            }
            case 8: {
                AutoPayCompleteActivity activity = (AutoPayCompleteActivity) this.target;
                activity.finish();
                return;
            }
            case 9: {
                AutoPayReceiptActivity activity = (AutoPayReceiptActivity) this.target;
                // A null receiptController leaves the click with no effect.
                BaseDialogFragment controller = activity.receiptController;
                if (controller != null) {
                    controller.show(activity, "AutoPayRefundDialog");
                }

                return;
            }
            case 10: {
                AutoPaySummary summary = (AutoPaySummary) this.target;
                boolean activate;
                // activate is the inverse of the current state, so an inactive view means the user
                // is turning auto-pay on.
                if (view.isActivated() ^ true) {
                    activate = true;
                } else {
                    activate = false;
                }

                // Turning auto-pay on without a card id only tells the listener, assumed to be the
                // detail activity's SummaryListener, that the card is missing; if that listener is
                // null, nothing happens. Turning it off, or on with a card, updates the view model
                // and refreshes the summary.
                if (activate && TextUtils.isEmpty(summary.cardId)) {
                    AutoPaySummary.Listener summaryListener = summary.listener;
                    if (summaryListener != null) {
                        ((AutoPayDetailActivity.SummaryListener) summaryListener).onCardMissing();
                        return;
                    }
                } else {
                    summary.viewModel.setAutoPay(activate);
                    summary.refresh();
                }

                return;
            }
            case 11: {
                ReceiptDialog receiptDialog = (ReceiptDialog) this.target;
                // Only a view tagged with a CancelReason selects a reason; any other tag is
                // ignored.
                if (view.getTag() instanceof CancelReason) {
                    receiptDialog.selectReason((CancelReason) view.getTag());
                }
                return;
            }
            case 12: {
                TicketActiveListActivity activity = (TicketActiveListActivity) this.target;
                TicketFilter filter;
                // An active filter button switches back to ALL and an inactive one to RECEIPT. The
                // button's own activated state is not changed here.
                if (view.isActivated()) {
                    filter = allFilter;
                } else {
                    filter = receiptFilter;
                }

                activity.setFilter(filter);
                return;
            }
            case 13: {
                TicketHistoryListActivity activity = ((TicketHistoryListActivity) this.target);
                // Toggles by the activity's current filter rather than by view state: RECEIPT
                // becomes ALL, and anything else becomes RECEIPT.
                if (activity.filter == receiptFilter) {
                    activity.setFilter(allFilter);
                } else {
                    activity.setFilter(receiptFilter);
                }
                return;
            }
            case 14: {
                RefundInputOnSiteFragment fragment = (RefundInputOnSiteFragment) this.target;
                // Toggles the checkable view and stores the new checked value in the fragment.
                // Through the listener's outer activity it also goes into the refund state's
                // useInputInfo.
                if (view instanceof Checkable) {
                    Checkable checkable = (Checkable) view;
                    checkable.toggle();
                    boolean checked = checkable.isChecked();
                    fragment.useInputInfoAgreed = checked;
                    RefundInputOnSiteFragment.RefundInputListener listener = fragment.listener;
                    if (listener != null) {
                        TicketRefundActivity.RefundInputHandler handler = (TicketRefundActivity.RefundInputHandler) listener;
                        if (TextUtils.equals("useInputInfo", "useInputInfo")) {
                            TicketRefundActivity refundActivity = handler.outer;
                            refundActivity.state.useInputInfo = checked;
                        } else if (TextUtils.equals("useInputInfo", "thirdPartyAgree")) {
                            TicketRefundActivity refundActivity = handler.outer;
                            refundActivity.state.thirdPartyAgree = checked;
                        }
                    }
                }
                // Runs even when the view is not Checkable, so every click refreshes the submit
                // state.
                fragment.updateSubmitState();
                return;
            }
            case 15: {
                RefundStatusHelpActivity activity = (RefundStatusHelpActivity) this.target;
                activity.onBackPressed();
                return;
            }
            case 16: {
                RefundReasonDialog reasonDialog = (RefundReasonDialog) this.target;
                reasonDialog.selectReason(3);
                return;
            }
            default: {
                // Refund type choice: activating the clicked option deactivates the ticket refund
                // button, then calls updateChoiceStyles. Clicking an option that is already active
                // does nothing.
                RefundTypeChoiceFragment target = (RefundTypeChoiceFragment) this.target;
                if (!view.isActivated()) {
                    view.setActivated(true);
                    target.ticketRefundButton.setActivated(false);
                    target.updateChoiceStyles();
                }

                return;
            }
        }
    }
}
