/*
 * Describes one monthly arrangement: the user's name and phone, car model and number, start and
 * finish times as strings, and a nested ExtensionInfo. toString embeds the nested record through
 * its own toString, or prints null when it is absent.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

public class MonthlyInfo {
    public String userName;
    public String userPhone;
    public String carModel;
    public String carNum;
    public String startedAt;
    public String finishedAt;
    public ExtensionInfo extensionInfo;

    @Override
    public String toString() {
        return "MonthlyInfo{" +
                "userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", carModel='" + carModel + '\'' +
                ", carNum='" + carNum + '\'' +
                ", startedAt='" + startedAt + '\'' +
                ", finishedAt='" + finishedAt + '\'' +
                ", extensionInfo=" + extensionInfo +
                '}';
    }
}
