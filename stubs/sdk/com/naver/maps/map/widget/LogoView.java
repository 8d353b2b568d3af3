// Stand-in for the Naver Maps SDK (not served by any registry): the map's logo view.
package com.naver.maps.map.widget;

import android.content.Context;
import android.view.View;

public class LogoView extends View {
    public LogoView(Context context) {
        super(context);
    }
}
