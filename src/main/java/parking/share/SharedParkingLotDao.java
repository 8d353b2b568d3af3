/*
 * Stores and reads shared parking lots in the SharedParkingLot table, addressed by shareSeq.
 * Inserts replace conflicting rows, and one query joins WidgetParkingLot to pick the visible lots.
 */
package parking.share;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;

import zf.ParkingLotEntity;

/**
 * Room DAO for the SharedParkingLot table; SharedParkingLotDao_Impl holds the generated
 * implementation.
 */
@Dao
public interface SharedParkingLotDao {
    @Query("DELETE FROM SharedParkingLot")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ParkingLotEntity sharedParkingLot);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<ParkingLotEntity> sharedParkingLot);

    @Query("DELETE FROM SharedParkingLot WHERE shareSeq = ?")
    void deleteById(Long shareSeq);

    @Query("SELECT * FROM SharedParkingLot WHERE shareSeq = ?")
    ParkingLotEntity getByShareSeq(Long shareSeq);

    /**
     * Keeps only lots with status 2 that have a WidgetParkingLot row with the same shareSeq and
     * isVisible 1. Rows come in widget position order, with ties broken by the higher shareSeq
     * first.
     */
    @Query("SELECT * FROM SharedParkingLot as p INNER JOIN WidgetParkingLot as w ON p.status = 2 AND p.shareSeq = w.shareSeq AND w.isVisible = 1 ORDER BY w.position, p.shareSeq DESC")
    ArrayList<ParkingLotEntity> getVisibleParkingLots();

    @Query("SELECT shareSeq FROM SharedParkingLot")
    ArrayList<Long> getAllShareSeqs();
}
