/*
 * Three private boolean push flags, for notice, parking and parkinglot, false by default.
 */
package com.velmevia.mobile.network.impl.info;

public class PushSettings {
    private boolean pushNotice;
    private boolean pushParking;
    private boolean pushParkinglot;
}
