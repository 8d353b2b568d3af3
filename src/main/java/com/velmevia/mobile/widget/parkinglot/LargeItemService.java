/*
 * Widget list service variant that sets showUpdateTime to false when loading parking lots.
 */
package com.velmevia.mobile.widget.parkinglot;

import app.widget.parkinglot.ParkinglotWidgetService;

public class LargeItemService extends ParkinglotWidgetService {
    @Override
    public void loadParkinglots() {
        showUpdateTime = false;
    }
}
