/*
 * Room database exposing the parking lot, widget and shared-times DAOs. One instance is shared
 * across the process and is built lazily on the first getInstance call.
 */
package com.velmevia.mobile.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import parking.share.SharedTimesDao;
import parking.share.SharedParkingLotDao;
import parking.share.WidgetDao;

public abstract class ParkingLotDatabase extends RoomDatabase
{
    /**
     * Shared instance, built by the first getInstance call.
     */
    public static ParkingLotDatabase instance;

    /**
     * Synchronized so that concurrent first calls build only one database. The application context
     * keeps the singleton from holding a caller's Activity.
     */
    public static synchronized ParkingLotDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), ParkingLotDatabase.class, "ParkingLotDatabase.db").build();
        }
        return instance;
    }
    public abstract SharedParkingLotDao getParkingLotDao();
    public abstract WidgetDao getFavoriteDao();
    public abstract SharedTimesDao getReservationDao();
}
