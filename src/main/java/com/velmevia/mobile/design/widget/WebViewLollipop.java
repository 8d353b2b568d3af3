package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Customized Implementation of WebView
 */
public class WebViewLollipop extends WebView {

    public WebViewLollipop(Context context) {
        super(createCompatContext(context));
    }

    public WebViewLollipop(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
    }

    /**
     * Create context compat for android api level 21 and api level 22
     *
     * @param context Context
     * @return Context
     */
    public static Context createCompatContext(Context context) {
        return android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP
                || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1
                ? context.createConfigurationContext(new Configuration()) : context;
    }
}
