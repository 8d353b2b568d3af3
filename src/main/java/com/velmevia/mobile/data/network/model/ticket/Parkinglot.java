/*
 * Describes the lot a ticket belongs to: a type string, a sequence id, a name, an address and
 * coordinates. It shares its simple name with the search model's Parkinglot but has different
 * fields, so each import must name the right package.
 */
package com.velmevia.mobile.data.network.model.ticket;

public class Parkinglot {
    public String type;
    public long seq;
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        return "Parkinglot{" +
                "type='" + type + '\'' +
                ", seq=" + seq +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
