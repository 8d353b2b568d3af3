/*
 * Holds one ticket's details in public fields, which Ticket$$Parcelable copies in a fixed order,
 * and derives display values from the stored date and time strings. getIsPaymentRefund and
 * getPredictPeriod parse predictBeginTime and predictEndTime with the pattern yyyy-MM-dd HH:mm:ss,
 * while getUsagePeriod parses usageDate with yy-MM-dd. Each method builds its own SimpleDateFormat
 * on every call. A string that fails to parse gives a fallback instead of an exception: true for
 * the refund check and an empty string for both period texts.
 */
package com.velmevia.mobile.network.impl.v3.ticket.myticketdetail;

import util.DateUtils;

import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Ticket {

    public String period;
    public String commonNotice;
    public String eTime;
    public String carNum;
    public String usageEndTime;
    public long receiptSeq;
    public String couponTypeName;
    public int totalCnt;
    public String usageDate;
    public String usageBeginTime;
    public long couSeq;
    public String sDate;
    public int price;
    public int couponType;
    public String predictBeginTime;
    public String predictEndTime;
    public long couponSeq;
    public long copSeq;
    public String eDate;
    public String sTime;
    public int downCnt;
    public String enteringNotice;
    public String notice;
    public int status;

    // True from 30 minutes before the predicted begin time on, or when that time can't be parsed.
    public boolean getIsPaymentRefund() {

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(predictBeginTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return true;
        }

        long now = System.currentTimeMillis();
        // Worked example: a begin time of 14:00:00 minus 1,800,000 ms gives 13:30:00, so this is
        // false at 13:29 and true at 13:31.
        return now > date.getTime() - (30 * 60 * 1000);
    }

    public String getPredictPeriod() {

        // Hands the two stored strings to the static overload, which callers can also use for
        // times not held in a Ticket.
        return getPredictPeriod(predictBeginTime, predictEndTime);
    }

    public String getUsagePeriod() {

        // The same pattern both parses usageDate and formats it back, so the date at the start of
        // the result always comes out as yy-MM-dd.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");

        Date date = null;
        try {
            date = simpleDateFormat.parse(usageDate);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        // Builds the date, a day of week from DateUtils in parentheses, the begin time and a
        // tilde, then passes that builder, usageEndTime and a fixed suffix to AppUtils.appendTwo,
        // whose result is returned.
        final String formattedUsagePeriod = AppUtils.appendTwo(new StringBuilder().append(simpleDateFormat.format(date)).append("(").append(DateUtils.getDayOfWeek(usageDate, "yy-MM-dd")).append(") ").append(usageBeginTime).append(" ~ ")
                , usageEndTime, "까지");

        return formattedUsagePeriod;
    }

    public static final String getPredictPeriod(String predictBeginTime, String predictEndTime) {

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date beginDate = null, endDate = null;
        try {
            beginDate = simpleDateFormat.parse(predictBeginTime);
            // If either string fails to parse, the method returns an empty string rather than half
            // a range.
            endDate = simpleDateFormat.parse(predictEndTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        // Calendar.getInstance uses the default time zone, as the parse above does, so the day
        // comparison below is made in local time.
        Calendar beginCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        beginCal.setTime(beginDate);
        endCal.setTime(endDate);


        final Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date());

        // Begins on a later day than today
        if (nowCal.get(Calendar.YEAR) < beginCal.get(Calendar.YEAR)
                || (nowCal.get(Calendar.YEAR) == beginCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.DAY_OF_YEAR) < beginCal.get(Calendar.DAY_OF_YEAR))) {

            // Only the begin day is compared with today, so the end may fall on any day and is
            // still printed as hours and minutes. For example, a begin time of 09:05 tomorrow and
            // an end of 18:30 gives the fixed label followed by "09:05 ~ 18:30".
            return String.format("익일 %02d:%02d ~ %02d:%02d"
                    , beginCal.get(Calendar.HOUR_OF_DAY)
                    , beginCal.get(Calendar.MINUTE)
                    , endCal.get(Calendar.HOUR_OF_DAY)
                    , endCal.get(Calendar.MINUTE));
        } else {
            
            // When the begin day is today or earlier, the text is the same but without the label;
            // %02d pads single digits, so 9:05 prints as "09:05".
            return String.format("%02d:%02d ~ %02d:%02d"
                    , beginCal.get(Calendar.HOUR_OF_DAY)
                    , beginCal.get(Calendar.MINUTE)
                    , endCal.get(Calendar.HOUR_OF_DAY)
                    , endCal.get(Calendar.MINUTE));
        }
    }
}
