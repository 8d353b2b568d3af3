package com.velmevia.mobile.database;

import androidx.room.RoomDatabase;

import dao.SharedParkingLotDao;
import dao.SharedTimesDao;
import dao.WidgetParkingLotDao;

/**
 * Room database holding the shared parking lots, their time slots and the widget settings.
 */
public abstract class ParkingLotDatabase extends RoomDatabase {

	/**
	 * Meant to hold the single shared instance. Nothing here creates or assigns it.
	 */
	public static ParkingLotDatabase INSTANCE;

	public abstract SharedParkingLotDao sharedParkingLotDao();
	public abstract WidgetParkingLotDao widgetParkingLotDao();
	public abstract SharedTimesDao sharedTimesDao();
}
