/*
 * Runs when the coupon dialog is dismissed and finishes the flow named by the held intent's
 * action. Purchase completion clears the pending purchase, hides the dialog and, when a coupon
 * sequence is present, opens that ticket's detail screen. Unregister, skip-login and
 * dormant-restore results hide the dialog and show their message where one applies. Every path
 * then resolves any dynamic link in the intent, clears resultPending and restores the main state.
 */
package com.velmevia.mobile.main;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailActivity;

import java.util.Date;

public final class PurchaseResultDismissListener extends CouponDialogFragment.CouponDialogCallback {
    public final MainFragment presenter;

    /**
     * This flag is passed inverted to resolveDynamicLink, so true here means false there.
     */
    public final boolean restartOnDismiss;

    public final Intent intent;

    public PurchaseResultDismissListener(final MainFragment presenter, final Intent intent, final boolean restartOnDismiss) {
        super();

        this.presenter = presenter;
        this.intent = intent;
        this.restartOnDismiss = restartOnDismiss;
    }

    @Override
    public final void onDismiss() {
        final boolean equals = TextUtils.equals(intent.getAction(), "ACTION_PURCHASE_COMPLETE");
        FragmentActivity activity = presenter.activity;
        MainActivityCompat activityCompat = presenter.activityCompat;

        if (equals) {
            //구매 완료 이후 동작
            presenter.clearPendingPurchase();
            presenter.hideDialog();

            if (intent.hasExtra("couSeq")) {
                // hasExtra has already confirmed couSeq, but the "type" extra may still be null.
                // The confirm date is the moment of dismissal.
                long seq = intent.getLongExtra("couSeq", 0);
                String couCode = intent.getStringExtra("type");
                Date ticketConfirmDate = new Date();

                if (activity != null) {
                    MyTicketDetailActivity.Companion.start(activity, seq, couCode, ticketConfirmDate, false);
                }
            }
        } else {
            if (TextUtils.equals(intent.getAction(), "ACTION_USER_UNREGISTER_COMPLETE")) {
                //회원 탈퇴 완료 이후 동작
                presenter.hideDialog();

                presenter.showMessage(activity.getString(R.string.user_unregister_complete_message));
            } else {
                if (TextUtils.equals(intent.getAction(), "ACTION_SKIP_LOGIN")) {
                    //로그인 건너뛰기 이후 동작
                    presenter.hideDialog();
                } else {
                    // dormantRestoreComplete is checked only when no action matched, and it
                    // defaults to false, so an unrelated intent leaves the dialog alone here.
                    if (intent.getBooleanExtra("dormantRestoreComplete", false)) {
                        presenter.hideDialog();

                        presenter.showDormantRestore();
                    }
                }
            }
        }

        // Runs after every branch, including the one where nothing matched.
        activityCompat.resolveDynamicLink(intent, !restartOnDismiss);

        presenter.resultPending = false;
        presenter.restoreState();
    }
}
