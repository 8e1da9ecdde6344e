/*
 * Tests the date stepping, phone cleanup, text formatting and repeat labels of SmsUtils. Fixed
 * calendars give known weekdays, so each step can be checked against an exact formatted time
 * (day/month/year hours:minutes) or an exact millisecond value.
 */
package vn.caltanex.smsscheduler.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vn.caltanex.smsscheduler.AppTestBase;

public class SmsUtilsTest extends AppTestBase {

    /** 10:30 on the given day of 2030; 4 January 2030 is a Friday. */
    private static Calendar day(int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2030, month, day, 10, 30, 0);
        // Cleared so that two calls for the same day give equal millis, which the assertEquals on
        // getTimeInMillis needs.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String advanced(Calendar calendar, String repeat) {
        SmsUtils.advanceCalendar(calendar, repeat);
        return SmsUtils.formatTimestamp(calendar.getTimeInMillis() + "");
    }

    @Test
    public void advanceCalendarStepsToTheNextDayOfItsKind() {
        // Weekday steps: Friday the 4th and Saturday the 5th both go to Monday the 7th, and Monday
        // the 7th goes to Tuesday the 8th.
        assertEquals("07/01/2030 10:30", advanced(day(Calendar.JANUARY, 4), "every_weekday"));
        assertEquals("07/01/2030 10:30", advanced(day(Calendar.JANUARY, 5), "every_weekday"));
        assertEquals("08/01/2030 10:30", advanced(day(Calendar.JANUARY, 7), "every_weekday"));
        // Weekend steps: Monday the 7th and Sunday the 6th go to Saturday the 12th, and Saturday
        // the 5th goes to Sunday the 6th.
        assertEquals("12/01/2030 10:30", advanced(day(Calendar.JANUARY, 7), "every_weekend"));
        assertEquals("12/01/2030 10:30", advanced(day(Calendar.JANUARY, 6), "every_weekend"));
        assertEquals("06/01/2030 10:30", advanced(day(Calendar.JANUARY, 5), "every_weekend"));
        // A month step from the 31st clamps to the last day of February, the 28th.
        assertEquals("28/02/2030 10:30", advanced(day(Calendar.JANUARY, 31), "every_month"));
        assertEquals("04/01/2031 10:30", advanced(day(Calendar.JANUARY, 4), "every_year"));
        // one_time leaves the calendar as it was.
        assertEquals("04/01/2030 10:30", advanced(day(Calendar.JANUARY, 4), "one_time"));
    }

    @Test
    public void nextScheduledTimeIsAfterNowAndOnADayOfItsKind() {
        long now = System.currentTimeMillis();
        Calendar past = Calendar.getInstance();
        past.setTimeInMillis(now - 5 * 3600000L);
        // Five hours in the past with an hourly repeat: the result lands after now, but no more
        // than one hour after it.
        long next = SmsUtils.nextScheduledTime(past, "every_hour");
        assertTrue(next > now && next <= now + 3600000L);

        past.setTimeInMillis(now);
        // A time equal to now counts as past and is moved.
        assertTrue(SmsUtils.nextScheduledTime(past, "every_day") > now);

        // These times lie ahead, yet a Saturday or Sunday still moves to Monday the 7th for
        // every_weekday. Tuesday the 8th moves to Saturday the 12th for every_weekend and stays as
        // it is for every_weekday.
        assertEquals(day(Calendar.JANUARY, 7).getTimeInMillis(),
                SmsUtils.nextScheduledTime(day(Calendar.JANUARY, 5), "every_weekday"));
        assertEquals(day(Calendar.JANUARY, 7).getTimeInMillis(),
                SmsUtils.nextScheduledTime(day(Calendar.JANUARY, 6), "every_weekday"));
        assertEquals(day(Calendar.JANUARY, 12).getTimeInMillis(),
                SmsUtils.nextScheduledTime(day(Calendar.JANUARY, 8), "every_weekend"));
        assertEquals(day(Calendar.JANUARY, 8).getTimeInMillis(),
                SmsUtils.nextScheduledTime(day(Calendar.JANUARY, 8), "every_weekday"));
    }

    @Test
    public void nextScheduledTimeKeepsAPastTimeThatItsRepeatDoesNotMove() throws Exception {
        final Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_YEAR, -1);
        final long then = past.getTimeInMillis();
        // An array so the lambda can write the result; it stays 0 if the call never returns.
        final long[] next = {0};
        // On a thread of its own, so that a loop that never ends fails the test instead of hanging it.
        Thread thread = new Thread(() -> next[0] = SmsUtils.nextScheduledTime(past, "one_time"));
        thread.setDaemon(true);
        thread.start();
        // Waits at most 10 seconds; a timeout leaves next[0] at 0, which fails the assert below.
        thread.join(10000);
        assertEquals(then, next[0]);
    }

    @Test
    public void textRulesRoundTripAndFallBack() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 1);
        // Unparsable text gives now plus one day. The two sides are compared as text to the minute
        // because each reads the clock separately.
        assertEquals(SmsUtils.formatTimestamp(now.getTimeInMillis() + ""),
                SmsUtils.computeNextTime("not a time", "every_day"));

        // Spaces, brackets and dashes are dropped, while a leading plus stays.
        assertEquals("01234567", SmsUtils.normalizePhone("(012) 345-67"));
        assertEquals("+84901", SmsUtils.normalizePhone("+84 90-1"));

        long time = day(Calendar.MARCH, 9).getTimeInMillis();
        assertEquals("09/03/2030 10:30", SmsUtils.formatTimestamp(time + ""));
        // Parsing the formatted text gives back the exact millis, because day() clears seconds and
        // milliseconds.
        assertEquals(time, SmsUtils.parseDate(SmsUtils.formatTimestamp(time + "")).getTimeInMillis());

        assertEquals("Every day", SmsUtils.getRepeatLabel(RuntimeEnvironment.getApplication(), "every_day"));
        // A key that is not in the list gives an empty label.
        assertEquals("", SmsUtils.getRepeatLabel(RuntimeEnvironment.getApplication(), "every_decade"));
    }
}
