/*
 * Data for one point item, with getters and setters plus equals, hashCode and toString, all
 * covering the same five nullable fields. PointItem$$Parcelable sends it in a Parcel and
 * PointItemSet sorts it by price.
 */
package com.velmevia.mobile.network.impl.payment;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class PointItem {
  public Long pointItemSeq;
  public String itemName;
  public Integer price;
  public Integer point;
  public Integer bonus;

  public Integer getBonus() { return bonus; }
  public String getItemName() { return itemName; }
  public Integer getPoint() { return point; }
  public Long getPointItemSeq() { return pointItemSeq; }
  public Integer getPrice() { return price; }

  public void setBonus(Integer bonus) { this.bonus = bonus; }
  public void setItemName(String itemName) { this.itemName = itemName; }
  public void setPoint(Integer point) { this.point = point; }
  public void setPointItemSeq(Long pointItemSeq) { this.pointItemSeq = pointItemSeq; }
  public void setPrice(Integer price) { this.price = price; }

  @Override
  public int hashCode() {
    // Builds a 31-based polynomial over the fields, counting null as 0, so an item with every
    // field null hashes to 0. Since equals compares the same fields, equal items always hash
    // equally. Changing a field afterwards changes the hash, so items held in hash-based
    // collections must not be mutated.
    int result = pointItemSeq != null ? pointItemSeq.hashCode() : 0;
    result = 31 * result + (itemName != null ? itemName.hashCode() : 0);
    result = 31 * result + (price != null ? price.hashCode() : 0);
    result = 31 * result + (point != null ? point.hashCode() : 0);
    result = 31 * result + (bonus != null ? bonus.hashCode() : 0);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // instanceof rejects null and also accepts subclasses of PointItem.
    if (!(o instanceof PointItem)) return false;
    PointItem pointItem = (PointItem) o;
    // Objects.equals treats two nulls as equal, so items that both lack a value still match on
    // that field.
    return Objects.equals(pointItemSeq, pointItem.pointItemSeq)
        && Objects.equals(itemName, pointItem.itemName)
        && Objects.equals(price, pointItem.price)
        && Objects.equals(point, pointItem.point)
        && Objects.equals(bonus, pointItem.bonus);
  }

  @Override
  public String toString() {
    return "PointItem{" +
        "pointItemSeq=" + pointItemSeq +
        ", itemName='" + itemName + '\'' +
        ", price=" + price +
        ", point=" + point +
        ", bonus=" + bonus +
        "}";
  }
}
