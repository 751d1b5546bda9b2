/*
 * Checks the relative-time text of TimeUtil and its server clock sync, which keeps two static
 * flags and an offset; resetSync puts all three back after each test so the next one starts
 * unsynced.
 */
package com.caldetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @After
    public void resetSync() {
        TimeUtil.synced = false;
        TimeUtil.syncing = false;
        TimeUtil.serverTimeOffset = 0;
    }

    @Test
    public void relativeTimePicksItsUnit() {
        // Ages are in seconds and each count is rounded down: 30 stays 30, 150 gives 2 minutes, 3
        // h 10 s gives 3, and the 86400, 2592000 (30 days) and 31536000 (365 days) steps follow.
        long now = System.currentTimeMillis() / 1000L;
        // The unit suffixes are hidden (blank) in this copy: what shows is the count in the right unit.
        assertEquals("", TimeUtil.formatRelativeTime(now - 2));
        assertEquals("30", TimeUtil.formatRelativeTime(now - 30));
        assertEquals("2", TimeUtil.formatRelativeTime(now - 150));
        assertEquals("3", TimeUtil.formatRelativeTime(now - 3 * 3600 - 10));
        assertEquals("4", TimeUtil.formatRelativeTime(now - 4 * 86400 - 10));
        assertEquals("5", TimeUtil.formatRelativeTime(now - 5 * 2592000L - 10));
        assertEquals("6", TimeUtil.formatRelativeTime(now - 6 * 31536000L - 10));
        assertEquals("", TimeUtil.formatDate(0));
    }

    @Test
    public void theServerTimeAnswerSetsTheOffsetThatTheServerCalendarUses() {
        // A failed sync clears syncing and leaves the clock unsynced, and a 500 status does not
        // sync either.
        TimeUtil.syncing = true;
        new TimeSyncCallback().onFailure("down");
        assertFalse(TimeUtil.syncing);
        assertFalse(TimeUtil.isSynced());

        new TimeSyncCallback().onSuccess("{\"\":500}");
        assertFalse(TimeUtil.isSynced());

        // The status and the time both stand under the blank hidden key: 200 seconds past the epoch.
        new TimeSyncCallback().onSuccess("{\"\":200}");
        assertTrue(TimeUtil.isSynced());
        // The offset puts server time at 200 s, that is 200000 ms, and the bound allows up to 5 s
        // of local time passing since.
        long server = TimeUtil.getServerCalendar().getTimeInMillis();
        assertTrue(server >= 200000L && server < 205000L);
    }
}
