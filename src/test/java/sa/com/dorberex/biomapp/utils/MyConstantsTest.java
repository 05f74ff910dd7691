/*
 * Pins the behaviour of MyConstants' date helpers, day counts, spinner item lists, e-mail check
 * and home menu list. The date tests trace one day through the parse modes used by the
 * punch-correction, leave and pay-slip screens. They check that each mode's output parses in the
 * layout the next step expects. The day-count test temporarily switches the default time zone and
 * restores it in a finally block.
 */
package sa.com.dorberex.biomapp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.model.HomePageMenuData;

/** The date modes, the e-mail check and the home grid order that the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class MyConstantsTest {

    /**
     * Local-time epoch millis for a 1-based month. clear() first zeroes seconds and milliseconds,
     * so the value compares exactly.
     */
    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    /** GoingOut picks "d/M/yyyy", shows mode 1, UpdateGoingOut sends modes 0 and 2 and their stamps. */
    @Test
    public void punchCorrectionDatesFollowOneDayThroughEveryMode() {
        // The input is day/month, so this is 5 March 2024. Mode 1 must give a real date, not the
        // "DD/MM/YY" placeholder.
        String shown = MyConstants.parseDate("5/3/2024", 1);
        assertFalse("DD/MM/YY".equals(shown));
        assertEquals("03/05/2024", MyConstants.parseDate(shown, 0));
        String punchIn = MyConstants.parseDate(shown + " 09:30:00", 2);
        // Mode 0 gives "03/05/2024", MM/dd/yyyy. Mode 2 keeps the same layout and adds the time.
        assertEquals("03/05/2024 09:30:00", punchIn);
        // getTimeStamp mode 0 reads that text as local 5 March 2024 09:30.
        assertEquals(millis(2024, 3, 5, 9, 30), MyConstants.getTimeStamp(punchIn, 0));
        // The spinners' placeholders reach these calls before validation runs: no throw, stamp 0.
        String unset = MyConstants.parseDate(shown + " Hours:Mins:00", 2);
        assertEquals(0, MyConstants.getTimeStamp(unset, 0));
        // An attendance row's Date "<day>-<server date>" gives isBeforeToday its second part.
        assertTrue(MyConstants.isBeforeToday("5-03/05/2024".split("-")[1]));
        // Today itself, and below tomorrow, do not count as before today.
        assertFalse(MyConstants.isBeforeToday(MyConstants.getCurrentDate(1)));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(MyConstants.isBeforeToday(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(tomorrow.getTime())));
    }

    /** Modes 2 and 1 stand in for GoingOut's fromDate()/toDate(): same "MM/dd/yyyy" layout, 1st of month to today. */
    @Test
    public void currentRangeUsesTheAttendanceServerLayout() throws Exception {
        SimpleDateFormat server = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        // Strict parsing, so a date outside MM/dd/yyyy fails the test instead of being rolled
        // over.
        server.setLenient(false);
        Calendar from = Calendar.getInstance();
        from.setTime(server.parse(MyConstants.getCurrentDate(2)));
        Calendar to = Calendar.getInstance();
        to.setTime(server.parse(MyConstants.getCurrentDate(1)));
        Calendar now = Calendar.getInstance();
        assertEquals(1, from.get(Calendar.DAY_OF_MONTH));
        assertEquals(now.get(Calendar.MONTH), from.get(Calendar.MONTH));
        assertEquals(now.get(Calendar.YEAR), from.get(Calendar.YEAR));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), to.get(Calendar.DAY_OF_MONTH));
        // Mode 8 gives the same text as mode 1.
        assertEquals(MyConstants.getCurrentDate(1), MyConstants.getCurrentDate(8));
    }

    /** AddLeave: today's parts, the picker's form, the minimum date and the inclusive day count agree. */
    @Test
    public void leaveDatesAgreeBetweenTodayPickerAndServerForms() {
        String today = MyConstants.getCurrentDateNew(1);
        // Today's picker form turned into parts by mode 4 equals getCurrentDateNew(0).
        assertEquals(MyConstants.getCurrentDateNew(0), MyConstants.parseDate(today, 4));
        // The count is inclusive: the same start and end day counts as 1.
        assertEquals("1", MyConstants.getDateDifference(today, today));
        Calendar midnight = Calendar.getInstance();
        assertEquals(millis(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH) + 1,
                midnight.get(Calendar.DAY_OF_MONTH), 0, 0), MyConstants.getTimeStamp(today, 1));
        assertEquals(String.valueOf(midnight.get(Calendar.YEAR)), MyConstants.getCurrentDateNew(2));

        // Local parts are [date, month, day]; the leave adapters read the sent form as [date, day, month].
        String[] local = MyConstants.parseDate("5/3/2024", 4).split("-");
        String[] sent = MyConstants.parseDate("5/3/2024", 5).split("-");
        // 5 March 2024 is a Tuesday, so the local parts are day number, "Mon yyyy", then weekday.
        assertArrayEquals(new String[]{"05", "Mar 2024", "Tue"}, local);
        assertArrayEquals(new String[]{local[0], local[2], local[1]}, sent);
    }

    @Test
    public void dayCountsCrossMonthEndsLeapYearsAndDaylightSaving() {
        // Inclusive counts: 28 Feb to 1 Mar spans 3 days in leap 2024 and 2 days in 2023.
        assertEquals("3", MyConstants.getDateDifference("28/2/2024", "1/3/2024"));
        assertEquals("2", MyConstants.getDateDifference("28/2/2023", "1/3/2023"));
        assertEquals("2", MyConstants.getDateDifference("31/12/2023", "1/1/2024"));
        // The whole of 2024 gives 366.
        assertEquals("366", MyConstants.getDateDifference("1/1/2024", "31/12/2024"));
        TimeZone saved = TimeZone.getDefault();
        // The default zone is changed for this block only. The finally block restores it so later
        // tests keep their zone.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            // 31 March 2024 is 23 hours long there.
            assertEquals("2", MyConstants.getDateDifference("31/3/2024", "1/4/2024"));
            // 27 October 2024 is 25 hours long there. Counts must still give whole days: 26 to 28
            // October is 3.
            assertEquals("3", MyConstants.getDateDifference("26/10/2024", "28/10/2024"));
        } finally {
            TimeZone.setDefault(saved);
        }
        // An unparsed placeholder date gives "0" instead of throwing.
        assertEquals("0", MyConstants.getDateDifference("DD/MM/YY", "1/3/2024"));
    }

    /** PaySlip builds "D-<month item>-<year>" from getMonthsCount and the spinners' items. */
    @Test
    public void paySlipMonthItemsAndDayCountsMakeTheMonthsLastDay() throws Exception {
        SimpleDateFormat request = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
        request.setLenient(false);
        for (int year : new int[]{2023, 2024}) {
            List<String> months = MyConstants.populateMonths();
            for (int i = 0; i < months.size(); i++) {
                Calendar last = Calendar.getInstance();
                // Day count, month item and year form "d-MMM-yyyy". The strict parse proves the
                // month item is a valid short month name.
                last.setTime(request.parse(MyConstants.getMonthsCount(year, i) + "-" + months.get(i) + "-" + year));
                assertEquals(i, last.get(Calendar.MONTH));
                // Adding one day lands on the 1st, so the count was the month's last day.
                last.add(Calendar.DAY_OF_MONTH, 1);
                assertEquals(1, last.get(Calendar.DAY_OF_MONTH));
            }
        }
        assertEquals("29", MyConstants.getMonthsCount(2024, 1));
        assertEquals("28", MyConstants.getMonthsCount(2023, 1));

        // PaySlip clears the returned lists and then asks again: each call gives a full list.
        MyConstants.populateYears().clear();
        MyConstants.populateMonths().clear();
        assertTrue(MyConstants.populateYears().contains(String.valueOf(MyConstants.getCurrentYear())));
        assertEquals(12, MyConstants.populateMonths().size());
        // The current month's item contains getCurrentMonths().
        assertTrue(MyConstants.populateMonths().get(Calendar.getInstance().get(Calendar.MONTH))
                .contains(MyConstants.getCurrentMonths()));
    }

    /** UpdateGoingOut preselects the spinners by the "HH" and "MM" of a punch time like "09:30". */
    @Test
    public void hourAndMinuteItemsMatchPunchTimes() {
        assertEquals("Hours", MyConstants.getHours().get(0));
        // Index 0 holds the "Hours" placeholder, so "09" sits at 9 + 1 = 10.
        assertEquals(10, MyConstants.getHours().indexOf("09"));
        assertEquals(24, MyConstants.getHours().indexOf("23"));
        assertEquals("Mins", MyConstants.getMinutes().get(0));
        assertEquals(31, MyConstants.getMinutes().indexOf("30"));
        // 61 items: the "Mins" placeholder plus 00 to 59.
        assertEquals(61, MyConstants.getMinutes().size());
    }

    @Test
    public void validEmailFormatAcceptsAddressesOnly() {
        assertTrue(MyConstants.validEmailFormat("first.last@example.com"));
        assertTrue(MyConstants.validEmailFormat("a_b+1@mail.example.sa"));
        assertFalse(MyConstants.validEmailFormat("first.last"));
        assertFalse(MyConstants.validEmailFormat("first@"));
        // A space in the local part is rejected, as are a missing "@" and a missing domain.
        assertFalse(MyConstants.validEmailFormat("first last@example.com"));
        assertFalse(MyConstants.validEmailFormat(""));
    }

    /** HomeActivity.callNextActivity routes tile p to: 0 Attendance, 1 GoingOut, 2 PaySlip, 3 LeaveList,
     * 4 Profile, 5 Graph, 6 AboutUs, 7 Settings, 8 UserRegistrationActivityNew. */
    @Test
    public void homeGridOrderMatchesTheRouting() {
        Context context = RuntimeEnvironment.getApplication();
        // String ids in the order HomeActivity routes tiles 0 to 8, per the comment above.
        int[] routed = {R.string.menu_attendance, R.string.menu_calendar, R.string.menu_pay_slip,
                R.string.menu_leave, R.string.menu_profile, R.string.menu_chart,
                R.string.menu_about_us, R.string.menu_settings, R.string.menu_registration};
        List<String> names = new ArrayList<>();
        for (HomePageMenuData tile : MyConstants.list(context)) {
            names.add(tile.getName());
            // Each tile must carry an image resource, since 0 means none.
            assertTrue(tile.getImage() != 0);
        }
        List<String> expected = new ArrayList<>();
        for (int id : routed) {
            expected.add(context.getString(id));
        }
        // Names are compared as resolved strings, so the check holds in whatever locale the test
        // runs.
        assertEquals(expected, names);
    }
}
