/*
 * Immutable pair of ints used as one row of the date picker lists, with the identity and content
 * checks a diffing adapter relies on.
 */
package app.history;

import androidx.annotation.NonNull;

import java.util.Arrays;

import app.diffadapter.DiffItem;

public final class HistoryRecordDate extends DiffItem {

    public final int key;
    public final int value;

    public HistoryRecordDate(int key, int value) {
        this.key = key;
        this.value = value;
    }

    @NonNull
    public String toString() {
        return "HistoryRecordDateViewModel{key=" + this.key + ", value=" + this.value + '}';
    }

    @NonNull
    public DiffItem copy() {
        return new HistoryRecordDate(this.key, this.value);
    }

    public long getId() {
        // The id hashes the decimal key followed directly by the value, so key 1 with value 23 and
        // key 12 with value 3 both hash the characters "123".
        return Arrays.hashCode((Integer.toString(this.key) + this.value).toCharArray());
    }

    public boolean areContentsTheSame(@NonNull DiffItem other) {
        if (other instanceof HistoryRecordDate) {
            HistoryRecordDate newItem = (HistoryRecordDate) other;
            // Equal only when both value and key match; an item of any other DiffItem type is
            // never equal.
            return this.value == newItem.value && this.key == newItem.key;
        } else {
            return false;
        }
    }
}
