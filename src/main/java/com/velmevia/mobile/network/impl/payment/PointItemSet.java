/*
 * Holds a point balance and a list of PointItem entries.
 */
package com.velmevia.mobile.network.impl.payment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PointItemSet {
  private int userPoint;
  private List<PointItem> items;

  /**
   * 리스트에 있는 아이템들을 가격순으로 정렬하여 반환
   * @return 가격순으로 정렬된 리스트
   */
  public final List<PointItem> getSortedItems() {
    if (items != null && !items.isEmpty()) {
      // Sorts the stored list in place, so the returned reference is that same list, now
      // reordered. Every item's price must be non-null because compareTo is called on it.
      Collections.sort(items, new Comparator<PointItem>() {
        @Override
        public int compare(PointItem i1, PointItem i2) {
          return i1.getPrice().compareTo(i2.getPrice());
        }
      });
    }
    return this.items;
  }
}
