/*
 * Supplies the settlement row layout and creates a SettlementDetailViewHolder for each row, while
 * SimpleDiffAdapter handles diffing of SettlementItemViewModel items. viewType is ignored, so
 * every row uses the same layout.
 */
package app.settlement;

import android.view.View;

import com.velmevia.mobile.R;

import app.diffadapter.ItemViewHolder;
import app.diffadapter.SimpleDiffAdapter;

public final class SettlementDetailAdapter extends SimpleDiffAdapter<SettlementItemViewModel> {
    @Override
    public final ItemViewHolder<SettlementItemViewModel> createItemHolder(View view, int viewType) {
        return new SettlementDetailViewHolder(view);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.item_settlement_detail;
    }
}
