/*
 * Holds the paged list state for one queried year and month: paging counters, the unit and two row
 * lists. reset must run when the month changes, clearing both lists and restoring total to -1.
 * copyItems flattens the lists into a new DiffItem list for diffing, with saving-limit rows first.
 * The two date checks compare the queried month with the device's current month.
 */
package app.payment.history2;

import androidx.annotation.Nullable;

import app.diffadapter.DiffItem;

import com.velmevia.mobile.profile.payment.model.HistoryItemViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class HistoryListViewModel {
    /** 조회 연월 */
    public int year;

    /** 조회 연월 */
    public int month;

    public int offset;
    public int limit;
    /**
     * -1 marks the total as not yet known; reset restores it.
     */
    public int total = -1;

    /** 단위. 포인트 or 원 */
    @Nullable public String unit;

    public int loadedCount;

    /** 모델 아이템 리스트 (for recyclerview DiffUtil) */
    public final ArrayList<SavingLimitItemViewModel> savingLimitItems = new ArrayList<>();
    public final ArrayList<HistoryItemViewModel> itemVmList = new ArrayList<>();

    /* =============================== Functions =============================== */

    public ArrayList<DiffItem> copyItems() {
        ArrayList<DiffItem> itemList = new ArrayList<>();
        for (SavingLimitItemViewModel item : this.savingLimitItems) {
            // Each row is rebuilt and its isLast is carried over, so the result matches the row's
            // own copy().
            SavingLimitItemViewModel copiedModel = new SavingLimitItemViewModel(item.limit, item.amount, item.shareSeq, item.name);
            copiedModel.isLast = item.isLast;
            itemList.add(copiedModel);
        }
        for (HistoryItemViewModel item : this.itemVmList) {
            itemList.add(item.copy());
        }
        return itemList;
    }

    public boolean isCurrentOrFuture() {
        final Calendar calendar = Calendar.getInstance(Locale.KOREA);
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, hence month - 1. The check compares today with the month
        // after the queried one.
        calendar.set(this.year, this.month - 1, 1);
        calendar.add(Calendar.MONTH, 1);
        final int nextYear = calendar.get(Calendar.YEAR);
        final int nextMonth = calendar.get(Calendar.MONTH);

        // Querying month 3 gives next index 3 (April). Today in April gives 3 >= 3, which returns
        // true. Today in March gives 2 >= 3, which returns false.
        if (currentYear > nextYear) return true;
        if (currentYear == nextYear) {
            return currentMonth >= nextMonth;
        } else {
            return false;
        }
    }

    public boolean isWithinLastYear() {
        Calendar calendar = Calendar.getInstance(Locale.KOREA);
        calendar.add(Calendar.MONTH, -12);
        int pastYear = calendar.get(Calendar.YEAR);
        int pastMonth = calendar.get(Calendar.MONTH);
        // Start is the month before the queried one, compared with the month exactly twelve months
        // ago.
        calendar.set(this.year, this.month - 1, 1);
        calendar.add(Calendar.MONTH, -1);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);

        // With today in June, past is June a year ago. Querying July of that year gives a start of
        // June, so it returns true. Querying June gives May, so it returns false.
        if (startYear > pastYear) return true;
        if (pastYear == startYear) {
            return startMonth >= pastMonth;
        } else {
            return false;
        }
    }

    /**
     * 조회 연월 날자 변경시 기존 컨텐츠 reset
     *
     * @param year           변경된 연도
     * @param oneBasedMonth  1-based 연간 월 숫자
     */
    public void reset(int year, int oneBasedMonth) {
        this.year = year;
        this.month = oneBasedMonth;
        // unit is left as it was; only paging and loaded state return to zero.
        this.offset = 0;
        this.limit = 0;
        this.total = -1;
        this.loadedCount = 0;
        // The lists are final, so they are cleared in place rather than replaced.
        this.itemVmList.clear();
        this.savingLimitItems.clear();
    }

    @Override public String toString() {
        return "HistoryListViewModel{" +
            "offset=" + offset +
            ", limit=" + limit +
            ", total=" + total +
            ", unit='" + unit + '\'' +
            ", savingLimitItems=" + savingLimitItems +
            ", itemVmList=" + itemVmList +
            '}';
    }
}
