package parkinglot;

import androidx.room.Dao;

/**
 * Room DAO for the ParkingLotConfig view. ParkingLotDatabase registers it, and the app runs no
 * query through it.
 */
@Dao
public interface ParkingLotExtraDao {
}
