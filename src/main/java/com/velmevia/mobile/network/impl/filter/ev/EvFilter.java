/*
 * Holds the two option lists of an EV filter, connector types and companies, and prints both in
 * toString.
 */
package com.velmevia.mobile.network.impl.filter.ev;

import app.support.HashUtils;

import java.util.List;

public class EvFilter {

    public List<EvChargerType> evChargerTypes;
    public List<EvCompany> evCompanys;

    @Override
    public final String toString() {
        return HashUtils.appendListAndChar(new StringBuilder("EvFilter{evChargerTypes=")
                .append(evChargerTypes)
                .append(", evCompanys="), evCompanys, '}');
    }

}
