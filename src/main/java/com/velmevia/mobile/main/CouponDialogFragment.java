/*
 * Shows the welcome coupon bottom sheet with two buttons: one closes it, and the other sends the
 * user toward the coupon list. The list button reaches MainFragment through the callback field. If
 * callback is still null when that button is tapped, the tap only dismisses the sheet.
 */
package com.velmevia.mobile.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseBottomSheetDialogFragment;
import com.velmevia.mobile.R;
import app.ui.support.DebouncedClickListener;
import com.velmevia.mobile.coupon.CouponListActivity;

public class CouponDialogFragment extends BaseBottomSheetDialogFragment {
    public CouponDialogCallback callback;

    public static abstract class CouponDialogCallback implements BaseBottomSheetDialogFragment.DismissListener {

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_welcome_coupon, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.findViewById(R.id.btn_dialog_welcome_coupon_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick(View view) {
                CouponDialogFragment.this.close();
            }
        });
        view.findViewById(R.id.btn_dialog_welcome_coupon_move_list).setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick(View view) {
                CouponDialogFragment fragment = CouponDialogFragment.this;
                CouponDialogCallback callback = fragment.callback;
                if (callback != null) {
                    // The field is declared as CouponDialogCallback but is cast to
                    // PurchaseResultDismissListener here, so any other callback subclass throws
                    // ClassCastException.
                    PurchaseResultDismissListener presenter = (PurchaseResultDismissListener) callback;
                    MainFragment mainFragment = presenter.presenter;
                    mainFragment.loginGate.requireLogin(() -> MainMenuController.openScreen(mainFragment.menuController, CouponListActivity.class));
                    // The pending flag is cleared before showNextDialog runs, so that call sees
                    // the welcome coupon as handled.
                    mainFragment.welcomeCouponPending = false;
                    mainFragment.showNextDialog();
                }
                // Runs whether or not callback is set; the state-loss variant does not throw if
                // the fragment state was already saved.
                fragment.dismissAllowingStateLoss();
            }
        });
    }
}
