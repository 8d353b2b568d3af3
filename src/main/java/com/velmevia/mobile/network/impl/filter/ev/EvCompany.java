/*
 * Models one charging company filter option, identified by its sequence, whose toString prints
 * that sequence beside the inherited name.
 */
package com.velmevia.mobile.network.impl.filter.ev;

import app.util.AppUtils;

public class EvCompany extends Filter {

    public long evCompanySeq;

    @Override
    public final String toString() {
        return AppUtils.appendTwo(new StringBuilder("EvCompany{evCompanySeq=").append(evCompanySeq)
                .append(", name='"), name, "'}");
    }
}
