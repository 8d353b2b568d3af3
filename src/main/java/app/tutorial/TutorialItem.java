/*
 * Represents one tutorial entry in a diff list. Identity comes from the type code's ordinal, and
 * contents match only when both the type and the shown flag are equal. copy duplicates both
 * fields, so a later change to shown counts as a change in contents.
 */
package app.tutorial;

import codes.CodeTables;

import app.diffadapter.DiffItem;
import codes.ServerTypeCodes;
import app.util.AppHelpers;

public final class TutorialItem extends DiffItem {
    public final int itemType;
    public boolean shown;

    public TutorialItem(int i) {
        itemType = i;
    }

    @Override
    public final DiffItem copy() {
        TutorialItem itemType = new TutorialItem(this.itemType);
        itemType.shown = shown;
        return itemType;
    }

    @Override
    public final long getId() {
        return ServerTypeCodes.ordinal(itemType);
    }

    @Override public final boolean areContentsTheSame(DiffItem other) {
        return other instanceof TutorialItem && itemType == ((TutorialItem) other).itemType && shown == ((TutorialItem) other).shown;
    }

    @Override
    public final String toString() {
        return AppHelpers.appendBoolChar(new StringBuilder("TutorialItemViewModel{item=").append(CodeTables.tutorialItemName(itemType)).append(", isShown="), shown, '}');
    }
}
