/*
 * Holds one integer eventSeq with a getter only; toString prints it as Event{eventSeq=N}.
 */
package com.velmevia.mobile.network.impl.info;

public class Event {
    private int eventSeq;

    public int getEventSeq() {
        return eventSeq;
    }

    @Override
    public String toString() {
        return "Event{" +
                "eventSeq=" + eventSeq +
                '}';
    }
}
