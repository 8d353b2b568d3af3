/*
 * Diffable row for one saving-limit entry, keyed by shareSeq, with a name, a limit, an amount and
 * a mutable isLast flag.
 */
package app.payment.history2;

import app.diffadapter.DiffItem;

import java.util.Arrays;
import java.util.Objects;

/**
 * 포인트 적립 한도 정보 Content Item
 */
public final class SavingLimitItemViewModel extends DiffItem {
    public final long shareSeq;
    public final String name;
    public final int limit;
    public final int amount;

    public boolean isLast;

    /**
     * The argument order (limit, amount, shareSeq, name) differs from the field order. aptName is
     * stored as name.
     */
    public SavingLimitItemViewModel(int limit, int amount, long shareSeq, String aptName) {
        this.shareSeq = shareSeq;
        this.name = aptName;
        this.limit = limit;
        this.amount = amount;
    }

    /**
     * isLast is not compared, so a change to it alone is not reported as a content change.
     */
    @Override public final boolean areContentsTheSame(DiffItem other) {
        return (other instanceof SavingLimitItemViewModel)
            && this.shareSeq == ((SavingLimitItemViewModel) other).shareSeq
            && Objects.equals(this.name, ((SavingLimitItemViewModel) other).name)
            && this.limit == ((SavingLimitItemViewModel) other).limit
            && this.amount == ((SavingLimitItemViewModel) other).amount;
    }

    @Override public final DiffItem copy() {
        SavingLimitItemViewModel viewModel = new SavingLimitItemViewModel(limit, amount, this.shareSeq, this.name);
        // isLast is not a constructor argument, so it is copied separately.
        viewModel.isLast = this.isLast;
        return viewModel;
    }

    @Override public final long getId() {
        // The id depends only on shareSeq, so a row whose amount changes stays the same item, and
        // areContentsTheSame then detects the change.
        return Arrays.hashCode(("SavingLimit_" + this.shareSeq).toCharArray());
    }

    @Override public final String toString() {
        return "SavingLimitItemViewModel{" +
            "shareSeq=" + shareSeq +
            ", name='" + name + '\'' +
            ", limit=" + limit +
            ", amount=" + amount +
            ", isLast=" + isLast +
            '}';
    }
}
