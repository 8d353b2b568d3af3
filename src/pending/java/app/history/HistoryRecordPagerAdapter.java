package app.history;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.payment.history2.EmptyRecordType;
import pager.BaseFragmentPagerAdapter;

public final class HistoryRecordPagerAdapter extends BaseFragmentPagerAdapter implements HistoryRecordFragment.HistoryHost {

    public HistoryRecordFragment paymentFragment;
    public HistoryRecordFragment chargeFragment;
    public HistoryRecordFragment savingFragment;

    public HistoryRecordPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Tab positions follow the enum order. An unknown position falls back to PAYMENT.
        for (EmptyRecordType type : EmptyRecordType.values()) {
            if (type.ordinal() == position) {
                return getTabFragment(type);
            }
        }
        return getTabFragment(EmptyRecordType.PAYMENT);
    }

    public HistoryRecordFragment getTabFragment(EmptyRecordType type) {
        // Each tab fragment is created lazily once and then reused. Only the saving tab gets a
        // host.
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
