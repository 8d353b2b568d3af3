/*
 * Holds one TutorialItem for each code from ServerTypeCodes.values(4) and tracks the selected
 * item. select marks the chosen item as shown and, while no item has been shown yet, first sends
 * one analytics event with its 1-based position.
 */
package app.tutorial;

import app.analytics.EventBuilder;
import app.analytics.ParamKey;
import app.analytics.ScreenName;
import codes.ServerTypeCodes;

import java.util.ArrayList;

public final class TutorialController {
    public final ArrayList<TutorialItem> items = new ArrayList<>();
    public TutorialItem selectedItem;

    public TutorialController() {
        for (int i : ServerTypeCodes.values(4)) {
            items.add(new TutorialItem(i));
        }
    }

    public final boolean hasShownItem() {
        for (TutorialItem item : items) {
            if (item.shown) return true;
        }
        return false;
    }

    public final void select(int i) {
        if (i >= 0 && items.size() > i) {
            // The event carries the position plus one, so index 0 is sent as 1.
            int i2 = i + 1;
            // Only the first tutorial item shown is reported
            if (!hasShownItem()) {
                EventBuilder eventBuilder = new EventBuilder(10);
                eventBuilder.putKey(ScreenName.ON_BOARDING_MAIN);
                eventBuilder.putInt(ParamKey.ACT, i2);
                eventBuilder.send();
            }
            selectedItem = items.get(i);
            selectedItem.shown = true;
        } else {
            // An index out of range clears the selection instead of throwing, and leaves every
            // shown flag as it was.
            selectedItem = null;
        }
    }
}
