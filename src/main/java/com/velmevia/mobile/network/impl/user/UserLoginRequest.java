/*
 * Carries the data for a user login: a numeric userSeq plus device type, device token, app version
 * and a remember token. Only the two argument-taking constructors can set userSeq, since it has no
 * setter; the other four fields also have setters. The no-argument constructor leaves every string
 * null and userSeq at zero.
 */
package com.velmevia.mobile.network.impl.user;

public class UserLoginRequest {

    private String deviceType;
    private String deviceToken;
    private long userSeq;
    private String version;
    private String rememberToken;

    public String getDeviceToken() { return deviceToken; }

    public String getDeviceType() { return deviceType; }

    public String getRememberToken() { return rememberToken; }

    public long getUserSeq() {  return userSeq; }

    public String getVersion() { return version; }

    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }

    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public void setRememberToken(String rememberToken) { this.rememberToken = rememberToken; }

    public void setVersion(String version) { this.version = version; }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a null prints as 'null' inside quotes
        // while userSeq prints as a plain number.
        return "UserLoginRequest{" +
                "userSeq=" + userSeq + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", version='" + version + '\'' +
                ", rememberToken='" + rememberToken + '\'' +
                '}';
    }

    public UserLoginRequest() {

    }

    public UserLoginRequest(long userSeq, String deviceType, String deviceToken, String version, String rememberToken) {
        this.userSeq = userSeq;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
        this.version = version;
        this.rememberToken = rememberToken;

    }

    /**
     * Only userSeq is set here; the four string fields stay null until their setters are called.
     */
    public UserLoginRequest(long userSeq) {
        this.userSeq = userSeq;
    }
}
