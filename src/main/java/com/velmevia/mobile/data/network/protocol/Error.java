/*
 * Pairs a numeric error code with a message, and messageOr decides from the code whether that
 * message or a caller's fallback is returned.
 */
package com.velmevia.mobile.data.network.protocol;

public class Error {

    public int code;
    public String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A null message always yields defaultMessage, whatever the code.
     */
    public final String messageOr(String defaultMessage) {
        final int siteCodeIndex = 10000;

        if (message != null) {
            // Integer division keeps the ten-thousands part: code 10500 gives 1 and returns
            // message, 20001 gives 2 and returns the fallback, and negative codes give zero or
            // less and keep the message.
            int siteIdx = code / siteCodeIndex;
            if (siteIdx <= 1) {
                return message;
            }
        }
        return defaultMessage;
    }

    @Override
    public final String toString() {
        return "Error{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
