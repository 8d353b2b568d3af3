/*
 * Declares the Room database as an abstract class exposing three DAO accessors, plus a static
 * field that can hold one instance.
 */
package com.velmevia.mobile.database;

import androidx.room.RoomDatabase;

import parking.share.SharedParkingLotDao;
import parking.share.SharedTimesDao;
import parking.share.WidgetDao;

public abstract class ParkingLotDatabase extends RoomDatabase {

	public static ParkingLotDatabase INSTANCE;

	public abstract SharedParkingLotDao sharedParkingLotDao();
	public abstract WidgetDao widgetParkingLotDao();
	public abstract SharedTimesDao sharedTimesDao();
}
