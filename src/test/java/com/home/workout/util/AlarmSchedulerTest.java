/*
 * Checks AlarmScheduler.computeNextTrigger against the clock. Each case takes a wall time a few
 * minutes from now and passes its hour and minute, with an optional weekday list. It then compares
 * the milliseconds until the trigger with the expected gap, within a minute. The default zone is
 * UTC during each test and is restored afterwards.
 */
package com.home.workout.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The next trigger time of a reminder, measured from now (UTC, so no daylight-saving day). */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private static final long MIN = 60000L;
    private static final long DAY = 1440 * MIN;
    private TimeZone zone;

    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void oneTimeAlarmRingsTodayWhenLaterElseTomorrow() {
        // Two minutes ahead rings today. Two minutes past rolls to tomorrow: one day less two
        // minutes.
        assertEquals(2 * MIN, next(clockIn(2 * MIN), null), MIN);
        assertEquals(DAY - 2 * MIN, next(clockIn(-2 * MIN), null), MIN);
    }

    @Test
    public void weeklyAlarmPicksTheNextChosenWeekday() {
        Calendar time = clockIn(-2 * MIN);
        int today = time.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs 1 to 7, so (today + 1) % 7 + 1 is two days on with wrap: day 6 gives 1,
        // and day 7 gives 2.
        int inTwoDays = (today + 1) % 7 + 1;
        // Today's time has already passed. With today and the day two on listed, the trigger is
        // two days less two minutes; with only today, it is a week less two minutes.
        assertEquals(2 * DAY - 2 * MIN, next(time, today + "," + inTwoDays + ","), MIN);
        assertEquals(7 * DAY - 2 * MIN, next(time, "" + today), MIN);
    }

    private static Calendar clockIn(long offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + offset);
        return c;
    }

    private static long next(Calendar time, String weeks) {
        // Only hour and minute go in and the seconds are dropped, which is why the assertions
        // allow a minute of slack.
        return AlarmScheduler.computeNextTrigger(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), weeks)
                - System.currentTimeMillis();
    }
}
