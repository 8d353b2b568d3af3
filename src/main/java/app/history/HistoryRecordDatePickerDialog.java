/*
 * Bottom-sheet picker with two snapping vertical lists, one for years and one for months, each row
 * one itemHeight tall. Each list's SnapScrollListener scales and fades rows by their distance from
 * the centre, snaps to a whole row when scrolling stops, and reports the centred index. The dialog
 * then scrolls the other list so the two stay matched. The positive button writes the centred year
 * and month to the HistoryRecordFragment that is the target of selectionListener, then refreshes
 * its header. initialYear and initialMonth must be set before the view is created, because the
 * first scroll positions are looked up from them.
 */
package app.history;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;

import app.ui.callback.ActionRunnable;
import app.base.BaseBottomSheetDialogFragment;
import app.ui.support.DebouncedClickListener;

/*
 *     날짜 선택
 */
public class HistoryRecordDatePickerDialog extends BaseBottomSheetDialogFragment {

    /**
     * Declares no methods; the positive button reaches the fragment by casting the held listener
     * to ActionRunnable.
     */
    public interface DateSelectionListener {

    }

    public static final int DEFAULT_POSITION = 0;

    public final DatePickerAdapter yearAdapter = new DatePickerAdapter();
    public final DatePickerAdapter monthAdapter = new DatePickerAdapter();

    public DateSelectionListener selectionListener;
    public int initialYear;
    public int initialMonth;

    /**
     * Row height in pixels, read in onViewCreated. All index and offset arithmetic below
     * multiplies or divides by it, so it must be set before any scroll maths runs.
     */
    public int itemHeight;
    public RecyclerView yearList;
    public SnapScrollListener yearSnapListener;
    public RecyclerView monthList;
    public SnapScrollListener monthSnapListener;

    /**
     * Finds the row under the list's vertical centre as scroll offset plus half the visible
     * height, divided by row height. With offset 240, extent 300 and height 60, this gives (240 +
     * 150) / 60 = 6.
     */
    public final int getCenterIndex(RecyclerView recyclerView) {
        int scrollY = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();
        return (scrollY + (extent / 2)) / itemHeight;
    }

    /**
     * Scrolls by whole rows from the current centre to index and does nothing when the list is
     * null or already there. Setting snapping first means onScrolled does not report the rows
     * passed on the way, so they never reach the other list as selections.
     */
    public final void scrollToIndex(int index, RecyclerView recyclerView, SnapScrollListener listener) {
        if (recyclerView != null) {
            int centerIndex = getCenterIndex(recyclerView);
            int dy = (index - centerIndex) * itemHeight;
            if (dy != 0) {
                listener.snapping = true;
                recyclerView.smoothScrollBy(0, dy);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        keepOpen = false;
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_history_record_date_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        itemHeight = getResources().getDimensionPixelSize(R.dimen.history_record_date_number_height);

        yearList = view.findViewById(R.id.rv_history_record_date_picker_year);
        // When a year row becomes centred, the month list is scrolled to the position the month
        // adapter gives for that item's value and key. This list's onScrollIdle does nothing,
        // unlike the month list's.
        yearSnapListener = new SnapScrollListener(itemHeight, new SnapScrollListener.OnSnapListener() {
            public void onItemSnapped(int index) {
                HistoryRecordDate viewModel = yearAdapter.getItem(index);
                if (viewModel != null) {
                    int targetPosition = monthAdapter.findPositionOf(viewModel.value, viewModel.key);
                    scrollToIndex(targetPosition, monthList, monthSnapListener);
                }
            }

            public void onScrollIdle() {

            }
        });
        yearAdapter.callback = position -> {
            // As the month list (ActionRunnable kind 6): a year other than the centred one is
            // scrolled to, and the month list follows through yearSnapListener.
            if (getCenterIndex(yearList) != position) {
                scrollToIndex(position, yearList, yearSnapListener);
            }
        };
        yearList.setAdapter(yearAdapter);
        // Year rows are looked up with -1 as the first argument, as the month listener below also
        // does. The scroll is posted rather than run now, so the list has a chance to be laid out
        // before offsets are read.
        int initialYearPosition = yearAdapter.findPositionOf(-1, initialYear);
        yearList.post(new ScrollToPositionTask(initialYearPosition, yearList, yearSnapListener, this));

        monthList = view.findViewById(R.id.rv_history_record_date_picker_month);
        monthSnapListener = new SnapScrollListener(itemHeight, new SnapScrollListener.OnSnapListener() {
            public void onItemSnapped(int index) {
                HistoryRecordDate viewModel = monthAdapter.getItem(index);
                if (viewModel != null) {
                    int targetPosition = yearAdapter.findPositionOf(-1, viewModel.key);
                    scrollToIndex(targetPosition, yearList, yearSnapListener);
                }
            }

            // When the month list settles, its centred row is reported again, so the year list
            // catches up even if reports were suppressed while snapping.
            public void onScrollIdle() {
                onItemSnapped(getCenterIndex(monthList));
            }
        });

        monthAdapter.callback = new ActionRunnable(6, this);
        monthList.setAdapter(monthAdapter);

        int initialMonthPosition = monthAdapter.findPositionOf(initialYear, initialMonth);
        monthList.post(new ScrollToPositionTask(initialMonthPosition, monthList, monthSnapListener, this));
        view.findViewById(R.id.action_history_record_date_picker_positive).setOnClickListener(new DebouncedClickListener() {
            public void onDebouncedClick(View view) {
                // Taps are ignored while either list is still moving or settling, so the centred
                // indexes read below always fall on whole rows.
                if (yearList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || monthList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (selectionListener != null) {
                    int yearIndex = getCenterIndex(yearList);
                    HistoryRecordDate yearDate = yearAdapter.getItem(yearIndex);
                    int year = (yearDate != null ? yearDate.value : -1);

                    int monthIndex = getCenterIndex(monthList);
                    HistoryRecordDate monthDate = monthAdapter.getItem(monthIndex);
                    int month = (monthDate != null ? monthDate.value : -1);

                    // -1 marks a missing item, so the fragment is updated only when both values
                    // are positive; the sheet closes in every case.
                    if (year > 0 && month > 0) {
                        // The cast requires selectionListener to be an ActionRunnable whose target
                        // is a HistoryRecordFragment; any other listener throws ClassCastException
                        // here.
                        HistoryRecordFragment fragment = (HistoryRecordFragment) ((ActionRunnable) selectionListener).target;
                        fragment.summary.reset(year, month);
                        fragment.refreshHeader();
                    }
                }
                collapseOrDismiss();
            }
        });

        view.findViewById(R.id.action_history_record_date_picker_negative).setOnClickListener(new DebouncedClickListener() {
            public void onDebouncedClick(View view) {
                collapseOrDismiss();
            }
        });
    }

    /**
     * Shared by both lists. It tracks the scroll direction since the last drag, updates row scale
     * and alpha on every scroll step, reports each new centred index, and pulls the list onto a
     * row boundary once scrolling stops.
     */
    public static final class SnapScrollListener extends RecyclerView.OnScrollListener {

        public interface OnSnapListener {
            void onItemSnapped(int position);

            void onScrollIdle();
        }

        public final int itemSize;
        public final OnSnapListener listener;

        /**
         * Set by scrollToIndex and cleared when a scroll ends exactly on a boundary; while it is
         * set, index changes are recorded but not reported.
         */
        public boolean snapping;
        /**
         * Sum of dy since the last drag began; findActiveIndex uses only its sign, as the
         * direction of travel.
         */
        public int totalDy;
        /**
         * Starts at -1, so the first valid index seen always counts as a change.
         */
        public int lastIndex = -1;

        public SnapScrollListener(
                int itemSize,
                @NonNull OnSnapListener listener
        ) {
            this.listener = listener;
            this.itemSize = itemSize;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                totalDy = 0;
                return;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int scrollY = recyclerView.computeVerticalScrollOffset();
                int offset = scrollY % itemSize;
                // offset is how far the list has scrolled past the start of the top row. At half a
                // row or more it moves forward to the next boundary, otherwise back. With height
                // 60, offset 35 scrolls +25 and offset 20 scrolls -20. That correction ends in
                // another idle with offset 0, which then calls onScrollIdle and clears snapping.
                int dy = (offset >= (itemSize / 2)) ? (itemSize - offset) : -offset;

                if (dy != 0) {
                    recyclerView.smoothScrollBy(0, dy);
                } else {
                    listener.onScrollIdle();
                    snapping = false;
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            totalDy += dy;

            applyScaleEffect(recyclerView.getLayoutManager());

            int currentIndex = findActiveIndex(recyclerView, totalDy);

            // Only a change of index counts. lastIndex is updated even while snapping, so the row
            // reached by a programmatic scroll is not later reported as a fresh selection.
            if (currentIndex > -1 && lastIndex != currentIndex) {
                lastIndex = currentIndex;

                if (snapping) {
                    return;
                }

                listener.onItemSnapped(currentIndex);
            }
        }

        /**
         * Scales each attached row from 1 at the centre down to 0.8, and fades its alpha down to
         * 0.3, at half the container height or farther away. A row whose centre is a quarter of
         * the height from the middle gets distance 0.5, scale 0.9 and alpha 0.65.
         */
        public static void applyScaleEffect(RecyclerView.LayoutManager layoutManager) {
            if (layoutManager == null) {
                return;
            }

            int containerHeight = layoutManager.getHeight();
            float containerCenter = containerHeight / 2f;

            for (int i = 0; i < layoutManager.getChildCount(); i++) {
                View itemView = layoutManager.getChildAt(i);

                if (itemView != null) {
                    float itemCenterY = (layoutManager.getDecoratedTop(itemView) + layoutManager.getDecoratedBottom(itemView)) / 2f;
                    float normalizedDistance = Math.abs(containerCenter - itemCenterY) / containerCenter;

                    float normalizedDistanceClamped = Math.min(1f, normalizedDistance);
                    float scale = 1f - (normalizedDistanceClamped * 0.2f);
                    float alpha = 1f - (normalizedDistanceClamped * 0.7f);

                    // Comparing a float with itself is false only for NaN. That happens when the
                    // container height is 0 and a row also sits at 0, giving 0/0; such values are
                    // skipped.
                    if (scale == scale) {
                        itemView.setScaleX(scale);
                        itemView.setScaleY(scale);
                    }
                    if (alpha == alpha) {
                        itemView.setAlpha(alpha);
                    }
                }
            }
        }

        // Picks the item at the center, taking the scroll direction into account; -1 if none.
        private int findActiveIndex(RecyclerView recyclerView, int totalDy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return -1;
            }
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int offset = recyclerView.computeVerticalScrollOffset() % itemSize;
            int index;
            // An offset of 0 means a boundary sits exactly at the top, so the row after the first
            // visible one is taken.
            if (offset != 0) {
                int half = itemSize / 2;
                // When scrolling down with the top row at most half hidden, the row after the
                // first visible one is taken, otherwise the first fully visible one. When
                // scrolling up, an offset of half a row or more takes the row after the first
                // fully visible one.
                if (totalDy > 0) {
                    if (offset <= half) {
                        index = manager.findFirstVisibleItemPosition() + 1;
                    } else {
                        index = manager.findFirstCompletelyVisibleItemPosition();
                    }
                } else if (offset >= half) {
                    index = manager.findFirstCompletelyVisibleItemPosition() + 1;
                } else {
                    index = manager.findFirstCompletelyVisibleItemPosition();
                }
            } else {
                index = manager.findFirstVisibleItemPosition() + 1;
            }
            // Index 0 and anything lower, including -1 when nothing is visible, become -1, so row
            // 0 is never reported.
            if (index <= 0) {
                index = -1;
            }
            return index;
        }
    }
}
