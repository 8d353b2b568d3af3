/*
 * Open handler chosen by action number: action 0 slides the search filter panel in. Any other
 * action, bound to the show-all button, calls the adapter's loadSelection(true) and turns the
 * monthly switch off, and the switch's change listener then updates the adapter.
 */
package searchfilter;

import android.view.View;

public final class FilterOpenListener implements View.OnClickListener {
    public final int action;
    public final SearchFilterController controller;

    public FilterOpenListener(SearchFilterController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SearchFilterController controller = this.controller;
        switch (this.action) {
            case 0:
                controller.toggleSearchFilter(true);
                return;
            default:
                controller.poiAdapter.loadSelection(true);
                controller.monthlySwitch.setChecked(false);
                return;
        }
    }
}
