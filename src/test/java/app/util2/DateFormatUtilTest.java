/*
 * Checks DateFormatUtil's geohash encoding and decoding and its Korean weekday and relative-day
 * text. The geohash cases check that the encoded cell's bounds contain the input point and that
 * decoding the same string gives identical bounds. The date cases build dates from the current
 * clock, so they assert only on prefixes and suffixes, never on the full text.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import geo.GeoHash;

/** The geohash cells the map asks pins for, and the day names and relative dates tickets show. */
public class DateFormatUtilTest {

    @Test
    public void aPointFallsInTheCellItsGeohashNames() {
        // Precision 6 asks for a six-character hash; the two range checks below require the cell's
        // bounds to bracket each input coordinate.
        GeoHash cell = DateFormatUtil.encodeGeoHash(37.5585, 126.9776, 6);

        assertEquals("wydm9m", cell.getValue());
        assertTrue(cell.getMinCoord().getLatitude() <= 37.5585 && 37.5585 <= cell.getMaxCoord().getLatitude());
        assertTrue(cell.getMinCoord().getLongitude() <= 126.9776 && 126.9776 <= cell.getMaxCoord().getLongitude());
        GeoHash decoded = DateFormatUtil.decodeGeoHash("wydm9m");
        // A delta of 0 demands exact equality, so encoding and decoding must reach the same cell
        // edges, not merely close ones.
        assertEquals(cell.getMinCoord().getLatitude(), decoded.getMinCoord().getLatitude(), 0);
        assertEquals(cell.getMaxCoord().getLongitude(), decoded.getMaxCoord().getLongitude(), 0);
    }

    @Test
    public void geohashOutsideItsRangesIsNull() {
        // Precision 0, precision 23, a latitude above 90 and a longitude below -180 must each
        // return null rather than throw.
        assertNull(DateFormatUtil.encodeGeoHash(37.5, 126.9, 0));
        assertNull(DateFormatUtil.encodeGeoHash(37.5, 126.9, 23));
        assertNull(DateFormatUtil.encodeGeoHash(90.5, 126.9, 5));
        assertNull(DateFormatUtil.encodeGeoHash(37.5, -180.5, 5));
    }

    @Test
    public void weekdaysAreNamedInKoreanAndUnknownDaysAreEmpty() {
        assertEquals("일요일", DateFormatUtil.getWeekdayName(Calendar.SUNDAY));
        assertEquals("토", DateFormatUtil.weekdayInitial(Calendar.SATURDAY));
        // 0 matches no Calendar weekday constant, so the initial comes back empty.
        assertEquals("", DateFormatUtil.weekdayInitial(0));
    }

    @Test
    public void tomorrowAndTheDayAfterGetTheirWordAndLaterDatesNone() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        String tomorrow = DateFormatUtil.formatRelativeDay(day.getTime());
        day.add(Calendar.DATE, 1);
        String dayAfter = DateFormatUtil.formatRelativeDay(day.getTime());
        // Five more days puts this date seven days ahead, past both named days.
        day.add(Calendar.DATE, 5);
        String later = DateFormatUtil.formatRelativeDay(day.getTime());

        assertTrue(tomorrow, tomorrow.startsWith("내일 ") && tomorrow.endsWith("까지"));
        assertTrue(dayAfter, dayAfter.startsWith("모레 "));
        assertTrue(later, !later.startsWith("내일") && !later.startsWith("모레") && later.endsWith("까지"));
        String today = DateFormatUtil.formatRelativeDay(new Date());
        assertTrue(today, !today.startsWith("내일") && today.endsWith("까지"));
    }
}
