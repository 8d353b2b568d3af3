/*
 * Holds sharing details for a ticket: a detail type and usage guide text, whether it can be
 * extended and whether it has been, how many minutes may be added, and an end time.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.Date;

public class Share {
    public String detailType;
    public String usageTypeGuide;

    public boolean isExtendable;
    public boolean isExtend;
    public int extendableMinute;
    public Date endTime;

    @Override
    public String toString() {
        return "Share{" +
                "detailType='" + detailType + '\'' +
                ", usageTypeGuide='" + usageTypeGuide + '\'' +
                ", isExtendable=" + isExtendable +
                ", isExtend=" + isExtend +
                ", extendableMinute=" + extendableMinute +
                ", endTime=" + endTime +
                '}';
    }
}
