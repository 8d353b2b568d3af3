package com.velmevia.mobile.data.database;

import a5.m_2;

import parking.share.ParkingLotConfigDao;
import parking.share.ParkingLotDao;
import parking.share.WidgetDao;

/**
 * Holds the parking-lot, widget and config DAOs. The getter names do not match the DAO types they
 * return.
 */
public abstract class ParkingLotDatabase extends m_2
{
    /**
     * Shared instance. It is assigned outside this class, so it may be null until then.
     */
    public static ParkingLotDatabase instance;
    public abstract ParkingLotDao getParkingLotDao();
    public abstract WidgetDao getFavoriteDao();
    public abstract ParkingLotConfigDao getReservationDao();
}
