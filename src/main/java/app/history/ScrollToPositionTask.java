/*
 * Snaps the picker's RecyclerView to a target row. It reads the row now at the centre through
 * getCenterIndex and scrolls by the row difference times itemHeight. It then applies the scale
 * effect, and only after that attaches the snap scroll listener, which is not registered during
 * the jump.
 */
package app.history;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToPositionTask implements Runnable {
    public final HistoryRecordDatePickerDialog adapter;
    public final RecyclerView recyclerView;
    public final int position;
    public final HistoryRecordDatePickerDialog.SnapScrollListener listener;

    public ScrollToPositionTask(int position, RecyclerView recyclerView,
                                HistoryRecordDatePickerDialog.SnapScrollListener listener,
                                HistoryRecordDatePickerDialog adapter) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void run() {
        HistoryRecordDatePickerDialog adapter = this.adapter;
        RecyclerView recyclerView = this.recyclerView;
        int value = adapter.getCenterIndex(recyclerView);
        // Assumes every row has the same height. Target 5, centre 2 and itemHeight 40 give a
        // 120-pixel scroll down; a negative result scrolls up.
        int diff = (this.position - value) * adapter.itemHeight;
        if (diff != 0) {
            recyclerView.scrollBy(0, diff);
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        HistoryRecordDatePickerDialog.SnapScrollListener listener = this.listener;
        // 스케일 적용
        HistoryRecordDatePickerDialog.SnapScrollListener.applyScaleEffect(lm);
        // 스크롤 리스너 부착
        recyclerView.addOnScrollListener(listener);
    }
}
