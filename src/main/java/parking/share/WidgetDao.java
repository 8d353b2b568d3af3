/*
 * Keeps the WidgetParkingLot rows that tie shared lots by shareSeq to a position and visibility.
 * Both inserts skip conflicting rows, so an existing row keeps its position until updatePosition
 * changes it.
 */
package parking.share;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;

import zf.WidgetParkingLot;

/**
 * Room DAO for the WidgetParkingLot table; WidgetDaoImpl holds the generated implementation.
 */
@Dao
public interface WidgetDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(ArrayList<WidgetParkingLot> parkingLot);

    @Query("DELETE FROM WidgetParkingLot")
    void deleteAll();

    @Query("DELETE FROM WidgetParkingLot WHERE shareSeq = ?")
    void deleteByShareSeq(Long shareSeq);

    @Query("SELECT * FROM WidgetParkingLot WHERE shareSeq = ?")
    WidgetParkingLot findByShareSeq(Long shareSeq);

    /**
     * Rows whose position equals Integer.MIN_VALUE are left out of the count, and COUNT(position)
     * also skips rows whose position is null.
     */
    @Query("SELECT COUNT(position) FROM WidgetParkingLot WHERE position != -2147483648")
    int countParkingLots();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(WidgetParkingLot parkingLot);

    @Query("UPDATE WidgetParkingLot SET position = ? WHERE shareSeq = ?")
    void updatePosition(int position, Long shareSeq);
}
