package com.velmevia.mobile.util;

import android.content.Context;

import c7.l_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import q7.a_2;

import s7.g_2;

public class GlideModuleApp extends a_2 {
    @Override
    public void b(Context context, d_2 builder) {
        // Default request options with the app's disk cache strategy
        g_2 requestOptions = new g_2()
                .i(l_2.b);
        builder.m = new e_2(requestOptions);
    }
}
