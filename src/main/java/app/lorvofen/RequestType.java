/*
 * Refund request types keyed by numeric codes from 100 to 300.
 */
package app.lorvofen;

public enum RequestType {

    /// 일일 주차권
    DAILY(100),

    /// 월 정기권
    MONTHLY(110),

    /// 자동결제 주차권
    AUTOPAY(120),

    /// 나눔 주차권
    SHARE(200),

    /// 현장결제 주차권
    ON_SITE_PAID(300),
    ;

    public final int code;

    RequestType(int code) {
        this.code = code;
    }

    /**
     * Scans the values linearly by code; an unmatched code such as 999 returns null rather than a
     * fallback, so callers need a null check.
     */
    public static RequestType fromCode(int typeCode) {
        final RequestType[] values = RequestType.values();
        for (RequestType type : values) {
            if (type.code == typeCode) return type;
        }

        return null;
    }
}
