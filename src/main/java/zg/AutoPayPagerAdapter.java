/*
 * ViewPager2 adapter with one page per AutoPayTab constant. Each page is a new
 * AutoPayNoticeFragment, and its tab travels in the type argument that the fragment reads in
 * onCreate.
 */
package zg;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * 自动支付通知的选项卡适配器，每个 {@link AutoPayTab} 对应一页。
 */

public final class AutoPayPagerAdapter extends FragmentStateAdapter {
    public AutoPayPagerAdapter(FragmentActivity fm) {
        super(fm);
    }

    @Override
    public int getItemCount() {
        return AutoPayTab.values().length;
    }

    @Override
    public Fragment createFragment(int position) {
        AutoPayTab type = AutoPayTab.APPLY;

        // A page position equals the ordinal of its constant, and a position with no matching
        // constant falls back to APPLY.
        for (AutoPayTab t : AutoPayTab.values()) {
            if (t.ordinal() == position) {
                type = t;
                break;
            }
        }

        AutoPayNoticeFragment fragment = new AutoPayNoticeFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
