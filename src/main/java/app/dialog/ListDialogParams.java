/*
 * Carries a list dialog's settings on top of the base dialog params. These are the rows, the
 * choice mode, the select-all header flag, the starting selection, and an error message for
 * confirming an empty multi-choice selection. It is Parcelable so it can travel in fragment
 * arguments. writeToParcel and the Parcel constructor must keep the same field order after the
 * base class's own fields.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class ListDialogParams extends DialogParams {

    /**
     * May be null. Callers that need a list use getItems.
     */
    public List<ListItem> items;
    public boolean multiChoice = false;
    public boolean needCheckAll = false;
    /**
     * Starting selection for multi-choice mode. selectedPosition serves single choice.
     */
    public int selectedPositions[] = new int[0];
    public int selectedPosition;
    public String errorMessage;

    public ListDialogParams() {
    }

    public List<ListItem> getItems() {
        // Returns a new empty list when unset, so adding to the result does not store any rows.
        return (this.items != null)? this.items: new ArrayList<>();
    }

    @NonNull
    public HashSet<Integer> getSelectedPositionsSet() {
        HashSet<Integer> checkedItems = new HashSet<Integer>();
        if (this.selectedPositions != null) {
            for (final int item : this.selectedPositions) {
                checkedItems.add(Integer.valueOf(item));
            }
        }
        return checkedItems;
    }

    //<editor-fold desc="event listener">
    public interface ListDialogListener extends DialogListener {
        /**
         * The fragment calls this from its dismiss hook, separately from onDialogResult.
         */
        void onDialogDismissed();
    }
    //</editor-fold>

    @Override
    public String toString() {
        return "ListDialogParams{" +
                "title='" + this.title + '\'' +
                ", message='" + this.message + '\'' +
                ", notice='" + this.notice + '\'' +
                ", isShowNegative=" + showNegative +
                ", negativeBtnName='" + negativeText + '\'' +
                ", positiveBtnName='" + positiveText + '\'' +
                ", eventListener=" + listener +
                "', optionText='" + option + '\'' +
                ", optionDrawableRes=" + optionDrawableRes +
                "', items=" + items +
                "', isMultiChoiceItems=" + multiChoice +
                "', needCheckAll=" + needCheckAll +
                "', selectedPositions=" + Arrays.toString(selectedPositions) +
                "', selectedPosition=" + selectedPosition +
                "', errorMessage=" + errorMessage +
                '}'+' ';
    }

    //<editor-fold desc="Parcelable">
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // This order must match the read order in the Parcel constructor below; a change to one
        // must be made in the other.
        dest.writeTypedList(this.items);
        // Booleans travel as one byte, 1 or 0.
        dest.writeByte((byte)((this.multiChoice)? 1: 0));
        dest.writeByte((byte)((this.needCheckAll)? 1: 0));
        dest.writeInt(this.selectedPosition);
        dest.writeIntArray(this.selectedPositions);
        dest.writeString(this.errorMessage);
    }

    public ListDialogParams(Parcel parcel) {
        super(parcel);

        // A list is created here, so items is non-null after unparceling even when null was
        // written.
        this.items = new ArrayList<>();
        parcel.readTypedList(this.items, ListItem.CREATOR);
        this.multiChoice = parcel.readByte() != 0;
        this.needCheckAll = parcel.readByte() != 0;
        this.selectedPosition = parcel.readInt();
        // This can be null if a null array was written; getSelectedPositionsSet handles that case.
        this.selectedPositions = parcel.createIntArray();
        this.errorMessage = parcel.readString();
    }

    public static final Parcelable.Creator<ListDialogParams> CREATOR = new Creator<ListDialogParams>() {

        @Override
        public ListDialogParams createFromParcel(Parcel parcel) {
            return new ListDialogParams(parcel);
        }

        @Override
        public ListDialogParams[] newArray(int size) {
            return new ListDialogParams[size];
        }
    };
    //</editor-fold>
}
