package app.payment.history2;

import app.diffadapter.DiffItem;

import java.util.ArrayList;

/**
 * 충전, 적립 내역 등 상단 요약 정보 뷰 모델
 */
public final class HistorySummaryViewModel {
    /**
     * 충전 정보 집계 리스트
     */
    public final ArrayList<HistoryContentViewModel> contents = new ArrayList<>();

    /**
     * 소멸 예정 아이템 리스트
     */
    public final ArrayList<DiffItem> expireScheduledItems = new ArrayList<>();

    /**
     * 연월별 총 충전, 적립 금액
     */
    public int totalAmount;

    /**
     * 연간 월별 내역 존재 여부
     */
    public boolean hasHistory;


    /**
     * The label isExistHistory here prints the hasHistory field.
     */
    @Override public String toString() {
        return "HistorySummaryViewModel{" +
            "totalAmount=" + totalAmount +
            ", isExistHistory=" + hasHistory +
            ", contents=" + contents +
            ", expireScheduledItems=" + expireScheduledItems +
            '}';
    }
}
