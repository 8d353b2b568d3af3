/*
 * Holds the reply envelope that Retrofit callbacks receive: a numeric resultCode, a message and a
 * typed result. Gson fills the private fields by reflection because nothing else assigns them, and
 * toString renders all three for logging.
 */
package com.velmevia.mobile.network.protocol;

public class BaseResponse<T>
{
    private int resultCode;
    private String message;
    private T result;

    public final int getResultCode()
    {
        return resultCode;
    }

    public final String getMessage()
    {
        return message;
    }

    public final T getResult()
    {
        return result;
    }

    @Override
    public final String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("BaseResponse");
        sb.append("{resultCode=").append(resultCode);
        sb.append(", message=").append(message);
        sb.append(", result=").append(result);
        sb.append('}');

        return sb.toString();
    }
}
