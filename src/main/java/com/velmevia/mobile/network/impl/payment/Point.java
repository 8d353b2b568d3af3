/*
 * Holds point totals as strings, coupon, inbox and ticket counts, a redirect string and a
 * UserInPoint in private fields.
 */
package com.velmevia.mobile.network.impl.payment;

import com.velmevia.mobile.network.impl.user.UserInPoint;

public class Point {
  private int couponCount;
  private String redirect;
  private String savingPoint;
  private int inboxCount;
  private int ticketCount;
  private UserInPoint user;
  private String totalPoint;
}
