/*
 * Reacts to the main drawer's state. Dragging hides the details sheet's tooltip if it is showing,
 * and settling re-places it. Closing resets the panel and updates the tooltip at once, while
 * opening prepares the drawer and calls changeStateRegister with state 0 and no callback. Slide
 * offsets are ignored.
 */
package com.velmevia.mobile.main;

import androidx.drawerlayout.widget.DrawerLayout;


public final class MainDrawerListener implements DrawerLayout.DrawerListener {
    public final MainFragment presenter;

    public MainDrawerListener(final MainFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDrawerSlide(final android.view.View drawerView, final float slideOffset) {}

    @Override
    public final void onDrawerStateChanged(final int newState) {
        if (newState == DrawerLayout.STATE_DRAGGING) {
            // The tooltip field can be null, so it is checked together with its shown flag before
            // hiding.
            app.ui.punch.OverlayManager tooltip = presenter.host.activity.detailsSheet.tooltipDetails;

            if (tooltip != null && tooltip.shown) {
                tooltip.hide(true);
            }
        } else if (newState == DrawerLayout.STATE_IDLE) {
            // Once the drawer settles, the sheet's tooltip is placed again.
            presenter.contentView.post(() -> presenter.host.activity.detailsSheet.updateTooltip());
        }
    }

    @Override
    public final void onDrawerClosed(final android.view.View drawerView) {
        // Unlike the idle case, the close path updates the tooltip directly instead of posting it
        // to the content view.
        presenter.panel.reset();

        presenter.host.activity.detailsSheet.updateTooltip();
    }

    @Override
    public final void onDrawerOpened(final android.view.View drawerView) {
        MainFragment.prepareDrawer(presenter);

        presenter.changeStateRegister(0, null);
    }
}
