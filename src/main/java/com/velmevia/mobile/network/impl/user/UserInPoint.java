/*
 * Groups a User with lists of Car and Card and a notiCnt, all in private fields with no accessors.
 */
package com.velmevia.mobile.network.impl.user;

import com.velmevia.mobile.network.impl.car.Car;
import com.velmevia.mobile.network.impl.payment.Card;

import java.util.List;

public class UserInPoint {
    private User info;
    private List<Car> cars;
    private List<Card> cards;
    private int notiCnt;
}
