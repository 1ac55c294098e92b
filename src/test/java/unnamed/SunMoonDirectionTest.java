/*
 * Computes sun and moon azimuths in whole degrees for two UTC instants, one at 56°46' north and
 * one at 33°20' south, and checks them against expected values within one degree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Sun and moon azimuths through the classes that CompassCanvas.paint joins.
 */
public class SunMoonDirectionTest {

    private static int[] azimuths(int year, int month, int day, int hour, int minute, int latitude, int longitude) {
        // The default zone is set to UTC for the whole JVM so the Calendar fields are read as UTC;
        // Calendar months are zero-based, hence month - 1.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar utc = Calendar.getInstance();
        utc.clear();
        utc.set(year, month - 1, day, hour, minute);
        FixedNumber jd = new JulianDate(utc.getTime()).toJulianDay();
        GeoPoint location = new GeoPoint(latitude, longitude);
        return new int[] {
            Ephemeris.sunPosition(jd).position().observe(location, jd).toInt(),
            Ephemeris.moonPosition(jd).position().observe(location, jd).toInt()};
    }

    @Test
    public void azimuthsNorthAndSouthOfTheEquator() {
        int[] north = azimuths(2026, 6, 21, 6, 0, 3406, 3247);
        assertEquals(126, north[0], 1);
        assertEquals(65, north[1], 1);
        int[] south = azimuths(2026, 9, 1, 15, 30, -2000, 1000);
        assertEquals(289, south[0], 1);
        assertEquals(127, south[1], 1);
    }
}
