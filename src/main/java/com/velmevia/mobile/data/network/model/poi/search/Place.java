/*
 * Holds one place from a search result: a name, an address and coordinates. Unlike the search
 * Parkinglot, it has no id, tickets or matched keywords.
 */
package com.velmevia.mobile.data.network.model.poi.search;

public class Place {
    public String name;
    public String address;

    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        return "Place{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
