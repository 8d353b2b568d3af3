/*
 * Supplies the three history tabs to a ViewPager2, creating each tab's HistoryRecordFragment on
 * first request and returning the same instance afterwards. A page position is matched to the
 * EmptyRecordType with that ordinal, and PAYMENT is used when none matches. Only the saving tab is
 * given this adapter as its host.
 */
package app.history;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.payment.history2.EmptyRecordType;

public final class HistoryRecordPagerAdapter extends FragmentStateAdapter implements HistoryRecordFragment.HistoryHost {

    public HistoryRecordFragment paymentFragment;
    public HistoryRecordFragment chargeFragment;
    public HistoryRecordFragment savingFragment;

    public HistoryRecordPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        // Fixed at three pages; a position with no matching ordinal falls back to the payment
        // slot.
        return 3;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        for (EmptyRecordType type : EmptyRecordType.values()) {
            if (type.ordinal() == position) {
                return getTabFragment(type);
            }
        }
        return getTabFragment(EmptyRecordType.PAYMENT);
    }

    public HistoryRecordFragment getTabFragment(EmptyRecordType type) {
        // Ordinal 1 fills chargeFragment and ordinal 2 fills savingFragment; every other ordinal
        // shares paymentFragment.
        switch (type.ordinal()) {
            case 1:
                if (chargeFragment == null) {
                    chargeFragment = HistoryRecordFragment.newInstance(type, true);
                }
                return chargeFragment;
            case 2:
                if (savingFragment == null) {
                    savingFragment = HistoryRecordFragment.newInstance(type, true);
                    savingFragment.host = this;
                }
                return savingFragment;
            default:
                if (paymentFragment == null) {
                    paymentFragment = HistoryRecordFragment.newInstance(type, true);
                }
                return paymentFragment;
        }
    }
}
