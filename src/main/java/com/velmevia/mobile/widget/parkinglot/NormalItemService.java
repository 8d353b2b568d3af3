/*
 * Widget list service variant that sets showUpdateTime to true when loading parking lots.
 */
package com.velmevia.mobile.widget.parkinglot;

import app.widget.parkinglot.ParkinglotWidgetService;

public class NormalItemService extends ParkinglotWidgetService {
    @Override
    public void loadParkinglots() {
        showUpdateTime = true;
    }
}
