/*
 * Row state for one settlement entry in the diff adapter. seq is the stable identity through
 * getId, while areContentsTheSame compares all five fields to decide whether a row must be
 * rebound. copy builds a field-by-field duplicate whose String fields point to the same objects.
 */
package app.settlement;

import java.util.Objects;

import app.diffadapter.DiffItem;
import app.util.AppHelpers;

public final class SettlementItemViewModel extends DiffItem {
    public int amount;
    public String parkingStartedAt;
    public int parkingUsingMinute;
    public long seq;
    public String title;

    public SettlementItemViewModel() {
    }

    @Override
    public boolean areContentsTheSame(DiffItem diffItem) {
        // Null or any other DiffItem type never matches in content, because instanceof is false
        // for both.
        if (diffItem instanceof SettlementItemViewModel) {
            SettlementItemViewModel settlementItemViewModel = (SettlementItemViewModel) diffItem;
            if (this.seq == settlementItemViewModel.seq && Objects.equals(this.title, settlementItemViewModel.title) && this.amount == settlementItemViewModel.amount && Objects.equals(this.parkingStartedAt, settlementItemViewModel.parkingStartedAt) && this.parkingUsingMinute == settlementItemViewModel.parkingUsingMinute) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DiffItem copy() {
        SettlementItemViewModel copy = new SettlementItemViewModel();
        copy.seq = this.seq;
        copy.title = this.title;
        copy.amount = this.amount;
        copy.parkingStartedAt = this.parkingStartedAt;
        copy.parkingUsingMinute = this.parkingUsingMinute;
        return copy;
    }

    @Override
    public long getId() {
        return this.seq;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SettlementItemViewModel{seq=");
        sb.append(this.seq);
        sb.append(", title='");
        sb.append(this.title);
        sb.append("', amount=");
        sb.append(this.amount);
        sb.append(", parkingStartAt='");
        sb.append(this.parkingStartedAt);
        sb.append("', parkingTime=");
        // The minutes value and the closing brace are added last by AppHelpers.appendIntChar, and
        // its return value becomes the string.
        return AppHelpers.appendIntChar(sb, this.parkingUsingMinute, '}');
    }
}
