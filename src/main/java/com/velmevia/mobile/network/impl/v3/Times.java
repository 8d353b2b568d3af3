/*
 * Models one shared time slot: a day, start and end time strings, a status code and a sequence
 * that may be null. Status is the only field that can change after construction. toJson serialises
 * a slot with org.json, COMP orders slots by day and then by start time, and toString gives a
 * debug form.
 */
package com.velmevia.mobile.network.impl.v3;

import java.util.Comparator;

import logging.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Times {

    /**
     * Status codes meant for the status field; nothing in the class checks that a stored status is
     * one of them.
     */
    public static final int ACTIVE = 1;
    public static final int INACTIVE = 2;
    public static final int REMOVED = 3;
    public static final int DENIED = 4;

    private Long sharedTimeSeq;

    private Integer day;
    private String startTime;
    private String endTime;
    private Integer status;


    public Times(Long sharedTimeSeq, Integer day, String startTime, String endTime, Integer status) {
        this.sharedTimeSeq = sharedTimeSeq;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public final Long getSharedTimeSeq() {
        return sharedTimeSeq;
    }

    public final Integer getDay() {
        return day;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final Integer getStatus() {
        return status;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final String toJson() {
        // A null sharedTimeSeq is skipped explicitly, and any other null field is also left out,
        // because JSONObject.put with a null value removes the key.
        JSONObject o = new JSONObject();
        try {
            if (sharedTimeSeq != null) o.put("sharedTimeSeq", sharedTimeSeq);
            o.put("day", day);
            o.put("startTime", startTime);
            o.put("endTime", endTime);
            o.put("status", status);
        } catch (JSONException e) {
            AppLog.logError(e);
        }
        return o.toString();
    }

    @Override
    public final String toString() {
        return "Times{" +
                "sharedTimeSeq='" + sharedTimeSeq + '\'' +
                ", day='" + day + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", status=" + status +
                '}';
    }

    public static Comparator<Times> COMP = new Comparator<Times>() {

        @Override
        public int compare(Times lhs, Times rhs) {
            // Unboxes day and startTime, so a null in either throws NullPointerException. Start
            // times are compared as strings: "09:00" sorts before "10:00", but "9:00" would sort
            // after it.
            int dc = lhs.getDay().compareTo(rhs.getDay());
            if (dc == 0) {
                return lhs.getStartTime().compareTo(rhs.getStartTime());
            }
            return dc;
        }

    };

}
