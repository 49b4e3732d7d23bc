/*
 * Checks DateUtil2 under UTC: 90 seconds formats as 01:30, and the string "60000", read as
 * milliseconds, is one minute past the epoch.
 */
package lib.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class DateUtil2Test {
    @Test
    public void formatsSecondsAndMillisecondsAlike() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is restored in finally, so later tests keep their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("01:30", DateUtil2.formatTimeFromSeconds(90, DateUtil2.DatePattern.MINUTE_SECOND));
            assertEquals("1970-01-01 00:01", DateUtil2.formatTime("60000", DateUtil2.DatePattern.DATE_TIME_MINUTE));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
