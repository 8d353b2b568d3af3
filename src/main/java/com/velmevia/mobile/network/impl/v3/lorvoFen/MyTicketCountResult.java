package com.velmevia.mobile.network.impl.v3.lorvoFen;

/**
 * The count is held as a String, so callers must parse it before any numeric use.
 */
public class MyTicketCountResult {
    public String count;
}
