/*
 * Close handler chosen by action number: action 0 hides only the time option panel, and any other
 * action, used for the filter toolbar's navigation button, closes whichever panels the controller
 * finds open.
 */
package searchfilter;

import android.view.View;

public final class FilterCloseListener implements View.OnClickListener {
    public final int action;
    public final SearchFilterController controller;

    public FilterCloseListener(SearchFilterController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SearchFilterController controller = this.controller;
        switch (this.action) {
            case 0:
                controller.setTimeFilterVisible(false);
                return;
            default:
                controller.closeOpenPanels();
                return;
        }
    }
}
