/*
 * Public-field holder for five text strings: lbs, partner, marketing, protection and body.
 */
package com.velmevia.mobile.network.impl.info;

public class EULAObject {

    public String lbs;
    public String partner;
    public String marketing;
    public String protection;
    public String body;

}
