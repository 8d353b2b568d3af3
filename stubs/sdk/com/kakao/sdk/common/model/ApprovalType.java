// Stand-in for the Kakao SDK (not served by any registry): the approval type sent with a login; none
// by default.
package com.kakao.sdk.common.model;

public class ApprovalType {
    public String value;

    public ApprovalType() {
    }

    public String getValue() {
        return value;
    }
}
