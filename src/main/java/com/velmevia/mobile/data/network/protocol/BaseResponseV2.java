/*
 * Generic envelope that pairs a payload of type T with an Error, a tid string and a ts timestamp;
 * toString prints all four under the label BaseResponse.
 */
package com.velmevia.mobile.data.network.protocol;

public class BaseResponseV2 <T> {

    public T data;
    public Error error;
    public String tid;
    public long ts;

    @Override
    public final String toString() {
        return "BaseResponse{" +
                "data=" + data +
                ", error=" + error +
                ", tid='" + tid + '\'' +
                ", ts=" + ts +
                '}';
    }
}
