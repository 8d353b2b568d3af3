/*
 * Response body of a car list lookup, with toString printing each Car through its own toString.
 */
package com.velmevia.mobile.data.network.model.user;

import java.util.List;

/**
 * 차량 목록 조회 응답 정보
 */
public class CarResult {
    public List<Car> cars;

    public CarResult() {
    }

    @Override
    public final String toString() {
        return "CarResult{" +
                "cars=" + cars +
                '}';
    }
}
