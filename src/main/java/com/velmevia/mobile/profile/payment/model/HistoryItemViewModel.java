/*
 * Holds one history entry (seq, title, date, amount, running total and a detail flag) and formats
 * it for display. As a DiffItem, it gives list diffing its row identity through getId (seq) and a
 * field-by-field content check. getDateStr and getAmountStr choose a format by EmptyRecordType.
 * EXPIRING gets a date with a fixed suffix and an unsigned amount. Other types get a signed
 * amount, and a zero SAVING amount gets a fixed message.
 */
package com.velmevia.mobile.profile.payment.model;

import app.util2.DateFormatUtil;

import app.diffadapter.DiffItem;

import app.payment.history2.EmptyRecordType;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.parceler.Parcel;

/**
 * The Parcelable wrapper reads and writes these public fields and uses the no-arg constructor
 * directly, so renaming or removing a field needs the wrapper changed too.
 */
@Parcel
public class HistoryItemViewModel extends DiffItem {

    public long seq;
    public String title;
    public Date date;
    public int amount;
    public int totalAmount;
    public boolean hasDetail;

    public HistoryItemViewModel() {
    }

    @Override
    public HistoryItemViewModel copy() {
        // This is a shallow copy: date stays the same Date object, so mutating it through one copy
        // shows in the other.
        HistoryItemViewModel copy = new HistoryItemViewModel();
        copy.seq = this.seq;
        copy.title = this.title;
        copy.date = this.date;
        copy.amount = this.amount;
        copy.totalAmount = this.totalAmount;
        copy.hasDetail = this.hasDetail;
        return copy;
    }

    @Override
    public long getId() {
        // seq is the row identity for diffing, so two items with equal seq count as the same row
        // even when other fields differ.
        return seq;
    }

    @Override
    public boolean areContentsTheSame(DiffItem otherItem) {
        if (otherItem instanceof HistoryItemViewModel) {
            HistoryItemViewModel comparer = (HistoryItemViewModel) otherItem;
            // Every field is compared, including seq; an item of any other DiffItem class is never
            // content-equal.
            return (seq == comparer.seq) &&
                    Objects.equals(title, comparer.title) &&
                    Objects.equals(date, comparer.date) &&
                    (amount == comparer.amount) &&
                    (totalAmount == comparer.totalAmount) &&
                    (hasDetail == comparer.hasDetail);
        }
        return false;
    }

    public String getTitle() {
        return title;
    }

    public String getDateStr(EmptyRecordType historyType) {
        // EXPIRING puts the date in format 6 followed by a fixed suffix; every other type,
        // including null, uses format 14 alone.
        if (historyType == EmptyRecordType.EXPIRING) {
            return String.format("%s 소멸예정", DateFormatUtil.formatDate(date, 6));
        } else {
            return DateFormatUtil.formatDate(date, 14);
        }
    }

    public Date getDate() {
        return date;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isIncreased() {
        // Zero does not count as increased, so a zero amount gets the minus sign below.
        return amount > 0;
    }

    public String getAmountStr(EmptyRecordType historyType) {
        if (historyType == EmptyRecordType.EXPIRING) {
            // The sign is dropped here, so an amount of -1500 shows as 1,500 followed by
            // historyType.unit, with grouping from the default locale.
            return String.format(Locale.getDefault(), "%,d%s", Math.abs(amount), historyType.unit);
        } else {
            String sign;
            if (isIncreased()) {
                sign = "+";
            } else {
                sign = "-";
            }
            // This check comes after the sign is chosen, and a zero SAVING amount returns the
            // fixed message instead of "- 0".
            if ((historyType == EmptyRecordType.SAVING) && (amount == 0)) {
                return "적립금 상한 도달";
            }
            // For example, amount 2500 gives "+ 2,500" and amount -300 gives "- 300", each
            // followed by the unit.
            return String.format(Locale.getDefault(), "%s %,d%s", sign, Math.abs(amount), historyType.unit);
        }
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public String getTotalAmountStr(String unit) {
        // The total keeps its own sign and follows a fixed label; for example, totalAmount 12000
        // gives the label, a space, 12,000 and then the unit.
        return String.format(Locale.getDefault(), "%s %,d%s", "잔여", totalAmount, unit);
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        return "HistoryItem{" +
                "seq=" + seq +
                ", title='" + title + '\'' +
                ", date=" + date +
                ", amount=" + amount +
                ", totalAmount=" + totalAmount +
                ", hasDetail=" + hasDetail +
                '}';
    }
}
