/*
 * Plain holder for two int flags and an operation time string, printed by a final toString.
 */
package com.velmevia.mobile.network.impl.v3.models;

public class OpenFreeV3 {
    public int isFree;
    public int isClosed;
    public String operationTime;

    @Override
    public final String toString() {
        // The ints print unquoted, for example isFree=1, while operationTime is quoted.
        return "OpenFreeV3{" +
                "isFree=" + isFree +
                ", isClosed=" + isClosed +
                ", operationTime='" + operationTime + '\'' +
                '}';
    }
}
