/*
 * Holds a maintenance notice as four public strings, with toString for logging; Serializable lets
 * it pass through Java serialization.
 */
package com.velmevia.mobile.data.network.model.maintenance;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Maintenance implements Serializable {
    public String title;
    public String message;
    /**
     * Gson reads this field from the JSON key schedule_title rather than the field name.
     */
    @SerializedName("schedule_title")
    public String scheduleTitle;
    @SerializedName("schedule_message")
    public String scheduleMessage;

    @Override
    public final String toString() {
        return "Maintenance{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", scheduleTitle='" + scheduleTitle + '\'' +
                ", scheduleMessage='" + scheduleMessage + '\'' +
                '}';
    }
}
