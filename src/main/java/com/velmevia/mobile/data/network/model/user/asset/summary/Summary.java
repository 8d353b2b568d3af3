package com.velmevia.mobile.data.network.model.user.asset.summary;

/**
 * 각 분류 요약
 */
public class Summary {

    /** 총액 */
    public int totalAmount;
    /** 내역 존재 여부 */
    public boolean isExistHistory;

    /**
     * Instantiates a new Summary.
     */
    public Summary() {
    }
}
