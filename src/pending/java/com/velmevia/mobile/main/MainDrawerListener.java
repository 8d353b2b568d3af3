package com.velmevia.mobile.main;

import androidx.drawerlayout.widget.DrawerLayout;

import tooltip.Tooltip;

public final class MainDrawerListener implements DrawerLayout.DrawerListener {
    public final MainFragment presenter;

    public MainDrawerListener(final MainFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void b() {}

    @Override
    public final void onDrawerStateChanged(final int newState) {
        if (newState == DrawerLayout.STATE_DRAGGING) {
            Tooltip tooltip = ((MainActivity.FragmentHost) presenter.host).this$0.detailsSheet.tooltipDetails;

            if (tooltip != null && tooltip.shown) {
                tooltip.hide(true);
            }
        } else if (newState == DrawerLayout.STATE_IDLE) {
            presenter.contentView.post(new androidx.activity.l_2(24, this));
        }
    }

    @Override
    public final void d() {
        presenter.panel.reset();

        ((MainActivity.FragmentHost) presenter.host).this$0.detailsSheet.updateTooltip();
    }

    @Override
    public final void a() {
        MainFragment.prepareDrawer(presenter);

        presenter.changeStateRegister(0, null);
    }
}
