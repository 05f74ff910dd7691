/*
 * Drives the attendance calendar screen through fetch and reply. A month change starts a fetch
 * thread, which stoppedWorker() hands back so its date range can be read. The test then fills
 * MyConstants.attendanceData with rows and delivers the reply to respHandler. The tests check
 * counts, hour totals, the 42-cell grid, day details, request-state arcs and the correction
 * intent. They also cover month stepping, a month given by the intent, pull to refresh, and the
 * adapter reusing cells. The screen reads static MyConstants state, so setUp resets it before each
 * test.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.field;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.month;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.reply;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.row;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.stoppedWorker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.adapter.VerticalCalendarGridAdapter;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Each test reaches its screen state only through the screen's public callbacks, the lifecycle,
 * and replies delivered by the fixture.
 */
@RunWith(RobolectricTestRunner.class)
public class GoingOutActivityTest {
    @Rule
    public final TestRule workers = AttendanceFixture.workers();
    /**
     * The text colour that both assertGrid and the adapter test read as the mark of today's cell.
     */
    private static final int TODAY_PINK = Color.parseColor("#D81B60");

    /**
     * MyConstants fields are static and outlive a test in the same process, so each one the screen
     * reads is reset here.
     */
    @Before
    public void setUp() {
        TestPrefs.loggedIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/hr/");
        MyConstants.attendanceData.clear();
        // Kept false so that resume does not reload the current range. One test sets it to true to
        // check that reload.
        MyConstants.isUpdateGoingOutSubmitted = false;
        MyConstants.ifPageNeedRefresh1 = false;
        MyConstants.ifPageNeedRefresh2 = false;
    }

    /**
     * Kept so a test can drive the lifecycle later, as the pause and resume after a sent
     * correction does.
     */
    private ActivityController<GoingOutActivity> controller;

    /**
     * setup() runs the screen's creation, which starts a fetch. Taking that thread here means the
     * test's next stoppedWorker() call returns the fetch its own action started.
     */
    private GoingOutActivity start(Intent intent) {
        controller = Robolectric.buildActivity(GoingOutActivity.class, intent).setup();
        stoppedWorker();
        return controller.get();
    }

    private static String text(GoingOutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The header text while no day is selected: the full English month name and a four-digit year.
     */
    private static String label(Calendar month) {
        return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(month.getTime());
    }

    /** The day cell of the shown month: the grid starts on the Sunday before the 1st. */
    private static TextView cell(GoingOutActivity activity, Calendar month, int day) {
        // Cells are found by position, so the position is computed from the day. DAY_OF_WEEK
        // counts Sunday as 1. If the 1st is a Wednesday (4), day 1 is at position 3 and day 6 at
        // position 8.
        GridView grid = activity.findViewById(R.id.calendar_grid);
        // Lets the grid lay out its children after the reply before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int position = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        return grid.getChildAt(position).findViewById(R.id.calendar_date_id);
    }

    @Test
    public void monthRowsGiveCountsTotalsCellsAndDayDetails() {
        GoingOutActivity activity = start(null);
        // The view argument is not needed for the step, so null is passed.
        activity.callPrevDate(null);
        Thread fetch = stoppedWorker();
        // Previous month: every day lies before today, whatever day the test runs.
        Calendar month = month(-1);
        int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // %1$ formats the same Calendar twice. For a 30-day month the range runs from mm/01/yyyy
        // to mm/30/yyyy, where last comes from getActualMaximum.
        assertEquals(String.format(Locale.ENGLISH, "%1$tm/01/%1$tY", month), field(fetch, "val$fromDate"));
        assertEquals(String.format(Locale.ENGLISH, "%1$tm/" + last + "/%1$tY", month), field(fetch, "val$toDate"));

        // The previous month is used so every row day lies before today, which the correction
        // click below needs.
        MyConstants.attendanceData.add(row(month, 1, "Present", "09:00", "17:30", "8.5", "0", "0"));
        MyConstants.attendanceData.add(row(month, 2, "ABSENT", "", "", "0", "0", "0"));
        MyConstants.attendanceData.add(row(month, 3, "Week Off", "", "", "0", "0", "0"));
        MyConstants.attendanceData.add(row(month, 4, "Missing Punch In", "", "17:00", "7.25", "0", "0"));
        MyConstants.attendanceData.add(row(month, 5, "Missing Punch out", "08:00", "", "7.25", "0", "0"));
        MyConstants.attendanceData.add(row(month, 8, "Absent", "", "", "0", "0", "0"));
        reply(activity, "respHandler", 1);

        // Two absents are counted because the ABSENT and Absent rows both count, so the status
        // match ignores case.
        assertEquals("2", text(activity, R.id.tv_absent));
        assertEquals("1", text(activity, R.id.tv_missing_punch_in));
        assertEquals("1", text(activity, R.id.tv_missing_punch_out));
        // The total is the sum of the rows' hours column: 8.5 + 7.25 + 7.25 = 23.0.
        assertEquals("Total Hours: 23.0", text(activity, R.id.tv_total_hours));
        assertEquals("Regular Hours: 24.0", text(activity, R.id.tv_regular_total_hours));
        assertEquals("OT Hours: 1.5", text(activity, R.id.tv_ot_hours));
        assertEquals("Break Hours: 6.0", text(activity, R.id.tv_break_hours));
        // The day cell's colour or background follows its row's status: white text for Present,
        // red for Week Off, and the absent drawable for Absent.
        assertEquals(Color.WHITE, cell(activity, month, 1).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.red), cell(activity, month, 3).getCurrentTextColor());
        assertEquals(R.drawable.absent_calender_item_bg, shadowOf(cell(activity, month, 2).getBackground()).getCreatedFromResId());
        assertGrid(activity, month);

        // A Present day shows its punches and hours.
        cell(activity, month, 1).performClick();
        // Clicking a day replaces the month label with that day's date in dd/mm/yyyy form.
        assertEquals(String.format(Locale.ENGLISH, "01/%1$tm/%1$tY", month), text(activity, R.id.display_current_date));
        assertEquals("09:00", text(activity, R.id.tv_punch_in));
        assertEquals("Total Hours: 8.5", text(activity, R.id.tv_total_hours));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_punch_in_out).getVisibility());
        // A day without a row leaves no punches of the day before on screen to correct.
        cell(activity, month, 6).performClick();
        // Day 6 has no row, so the punch layout is hidden rather than left showing day 1's
        // punches.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_punch_in_out).getVisibility());

        // A past Absent day without a request opens the correction.
        cell(activity, month, 2).performClick();
        Intent correction = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateGoingOut.class.getName(), correction.getComponent().getClassName());
        // The intent carries the clicked date, the row's status exactly as the server wrote it
        // ("ABSENT"), and its empty punch-in.
        assertEquals(String.format(Locale.ENGLISH, "02/%1$tm/%1$tY", month), correction.getStringExtra("selected_date"));
        assertEquals("ABSENT", correction.getStringExtra("punchType"));
        assertEquals("", correction.getStringExtra("punchInTime"));
    }

    /** Shown-month rules: 42 cells from the Sunday before the 1st, the month's days visible, today marked. */
    private static void assertGrid(GoingOutActivity activity, Calendar month) {
        // Runs after a reply, when no day is selected, so the header still shows the month label.
        assertEquals(label(month), text(activity, R.id.display_current_date));
        GridView grid = activity.findViewById(R.id.calendar_grid);
        shadowOf(Looper.getMainLooper()).idle();
        // Six weeks of seven days, so every month fits whatever weekday its 1st falls on.
        assertEquals(42, grid.getAdapter().getCount());
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar today = Calendar.getInstance();
        StringBuilder days = new StringBuilder();
        StringBuilder expected = new StringBuilder();
        // Builds an expected and an actual line, such as "- - - 1 2 … 31 - ", so a mismatch shows
        // the whole grid at once. A dash marks an out-of-month cell and a star marks today.
        for (int position = 0; position < 42; position++) {
            TextView cell = grid.getChildAt(position).findViewById(R.id.calendar_date_id);
            // The inverse of the position formula in cell(): when the 1st is a Wednesday, position
            // 0 gives day -2 and position 3 gives day 1.
            int day = position - (first.get(Calendar.DAY_OF_WEEK) - 1) + 1;
            boolean inMonth = day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Today is starred only when the shown month is the current month of the current year.
            boolean isToday = inMonth && month.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && month.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day == today.get(Calendar.DAY_OF_MONTH);
            expected.append(inMonth ? day : "-").append(isToday ? "*" : "").append(' ');
            // A hidden cell counts as a dash whatever text it still holds, and only a visible pink
            // cell earns the star.
            days.append(cell.getVisibility() == View.VISIBLE ? cell.getText() : "-")
                    .append(cell.getCurrentTextColor() == TODAY_PINK && cell.getVisibility() == View.VISIBLE ? "*" : "").append(' ');
        }
        assertEquals(expected.toString(), days.toString());
    }

    @Test
    public void monthsStepAcrossYearsUpToTheCurrentOne() {
        GoingOutActivity activity = start(null);
        reply(activity, "respHandler", 1);
        assertGrid(activity, month(0));
        activity.callNextDate(null);
        // Next from the current month only shows this toast, and no fetch is taken for it.
        assertEquals("No Attendance Available", ShadowToast.getTextOfLatestToast());

        // Twelve steps back always cross one January-to-December boundary. Each step starts one
        // fetch, which is taken and answered before the grid is checked.
        for (int back = 1; back <= 12; back++) {
            activity.callPrevDate(null);
            stoppedWorker();
            reply(activity, "respHandler", 1);
            assertGrid(activity, month(-back));
        }
        // From the same month a year ago, "next" moves on to the following month.
        activity.callNextDate(null);
        stoppedWorker();
        reply(activity, "respHandler", 1);
        assertGrid(activity, month(-11));

        // These ten steps are not answered; each fetch is only taken, so the step count stays in
        // line with the fetches.
        for (int back = 10; back >= 1; back--) {
            activity.callNextDate(null);
            stoppedWorker();
        }
        // The step into the current month asks for the current range: the 1st up to today.
        activity.callNextDate(null);
        Thread fetch = stoppedWorker();
        // For the current month the range comes from the same MyConstants helpers the screen uses,
        // not from the month's last day.
        assertEquals(MyConstants.getCurrentDate(2), field(fetch, "val$fromDate"));
        assertEquals(MyConstants.getCurrentDate(1), field(fetch, "val$toDate"));
        reply(activity, "respHandler", 1);
        assertGrid(activity, month(0));
    }

    @Test
    public void requestStatesShowAsArcsAndOpenSidesAsCorrections() {
        GoingOutActivity activity = start(null);
        activity.callPrevDate(null);
        stoppedWorker();
        Calendar month = month(-1);
        // The last two row values set the request state of the punch-in and punch-out sides. Going
        // by the assertions below, 1 shows In Progress, 2 Approved, 3 Rejected and 0 means no
        // request.
        MyConstants.attendanceData.add(row(month, 1, "Missing Punch In", "", "17:00", "7", "1", "0"));
        MyConstants.attendanceData.add(row(month, 2, "Absent", "", "", "0", "2", "2"));
        MyConstants.attendanceData.add(row(month, 3, "Missing Punch out", "08:00", "", "7", "3", "1"));
        MyConstants.attendanceData.add(row(month, 4, "Present", "09:00", "17:00", "8", "0", "2"));
        reply(activity, "respHandler", 1);

        cell(activity, month, 1).performClick();
        // Day 1 has a request on one side only, so it shows the single arc.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_arc).getVisibility());
        assertEquals("In Progress", text(activity, R.id.textStatus));
        // Both sides of an Absent day: the pair of arcs instead of the single one.
        cell(activity, month, 2).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_arc).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_status_bar).getVisibility());
        assertEquals("Approved", text(activity, R.id.textStatus1));
        assertEquals("Approved", text(activity, R.id.textStatus2));
        cell(activity, month, 3).performClick();
        assertEquals("Rejected", text(activity, R.id.textStatus1));
        assertEquals("In Progress", text(activity, R.id.textStatus2));
        // Every side clicked so far has a request, so nothing opened a correction.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A Present day: the side without a request opens the editor, the other shows its state.
        cell(activity, month, 4).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_status_bar).getVisibility());
        // Day 4's punch-in side has code 0, so a tap opens the editor with that side's time. It is
        // marked editable and has type 0.
        activity.findViewById(R.id.tv_punch_in).performClick();
        Intent correction = shadowOf(activity).getNextStartedActivity();
        assertEquals(String.format(Locale.ENGLISH, "04/%1$tm/%1$tY", month), correction.getStringExtra("selected_date"));
        assertEquals("09:00", correction.getStringExtra("punchInTime"));
        assertEquals("Present", correction.getStringExtra("punchType"));
        assertTrue(correction.getBooleanExtra("editable", false));
        assertEquals(0, correction.getIntExtra("type", -1));
        activity.findViewById(R.id.tv_punch_out).performClick();
        // The punch-out side has code 2, so a tap opens nothing and its arc shows Approved.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Approved", text(activity, R.id.textStatus));

        // Back from a sent correction: the current range again, shown as the current month.
        MyConstants.isUpdateGoingOutSubmitted = true;
        controller.pause().resume();
        stoppedWorker();
        reply(activity, "respHandler", 1);
        assertGrid(activity, month(0));
    }

    @Test
    public void notificationMonthLoadsThatMonthUntilRefreshed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoingOutActivity.class)
                .putExtra("section", "0").putExtra("month", "2");
        GoingOutActivity activity = Robolectric.buildActivity(GoingOutActivity.class, intent).setup().get();
        Thread fetch = stoppedWorker();
        assertEquals(String.format(Locale.ENGLISH, "%1$tm/01/%1$tY", month(-2)), field(fetch, "val$fromDate"));
        // An empty month: the server's text, no counts.
        MyConstants.SERVER_ERROR_RESPONSE = "No attendance in this period";
        MyConstants.EXCEPTION_MESSAGE = "";
        // Reply code 5 shows SERVER_ERROR_RESPONSE as a toast. The counts stay at zero and the
        // grid stays on the requested month.
        reply(activity, "respHandler", 5);
        assertEquals("No attendance in this period", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(activity, R.id.tv_absent));
        assertGrid(activity, month(-2));

        // Pull to refresh loads the current range, and the grid shows the current month again.
        ((SwipeRefreshLayout.OnRefreshListener) field(activity.findViewById(R.id.swipeContainer), "mListener")).onRefresh();
        stoppedWorker();
        reply(activity, "respHandler", 1);
        assertGrid(activity, month(0));
    }

    @Test
    public void reusedMonthPageCellShowsItsOwnDay() {
        Calendar today = Calendar.getInstance();
        Calendar lastMonth = month(-1);
        Calendar otherDay = (Calendar) today.clone();
        // Picks the 2nd when today is the 1st, so this date always differs from today within the
        // current month.
        otherDay.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        VerticalCalendarGridAdapter adapter = new VerticalCalendarGridAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(lastMonth.getTime(), today.getTime(), otherDay.getTime()), today);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        // One view is created for the last-month date and then reused for the other positions, as
        // a scrolling grid would reuse it.
        View cell = adapter.getView(0, null, grid);
        TextView day = adapter.getView(2, cell, grid).findViewById(R.id.calendar_date_id);
        // The reused cell was last bound to a date outside the shown month, yet its own day must
        // become visible again.
        assertEquals(View.VISIBLE, day.getVisibility());
        adapter.getView(1, cell, grid);
        assertEquals(TODAY_PINK, day.getCurrentTextColor());
        adapter.getView(2, cell, grid);
        // Binding today and then another day must reset the pink, or a reused cell would keep
        // today's mark.
        assertEquals(Color.BLACK, day.getCurrentTextColor());
    }
}
