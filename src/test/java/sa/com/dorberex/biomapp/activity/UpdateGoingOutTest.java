/*
 * Robolectric tests of the UpdateGoingOut correction screen. start adds one Present row for day 4
 * of the fixture's month and opens the screen with the intent extras it reads. It then hands the
 * forward-to manager names in through reply on respHandler1. pickManager and submit drive the
 * autocomplete and the submit button as a user would. The tests then read the activity's private
 * fields through field to check the request values it built, the punch type code and the order of
 * its validation messages.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.field;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.month;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.reply;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.row;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.stoppedWorker;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.Duration;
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
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.utils.MyConstants;

@RunWith(RobolectricTestRunner.class)
public class UpdateGoingOutTest {
    @Rule
    public final TestRule workers = AttendanceFixture.workers();
    /**
     * Fixture Calendar for offset -1; every date in these tests is day 4 of it, and the expected
     * timestamp at 134 is cloned from it.
     */
    private final Calendar month = month(-1);

    @Before
    public void setUp() {
        // A logged-in state with a base URL is stored before start builds the activity.
        TestPrefs.loggedIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/hr/");
        // MyConstants keeps these lists and the flag in static fields, so each test clears them to
        // stop rows, managers or a submitted flag leaking from an earlier test.
        MyConstants.attendanceData.clear();
        MyConstants.forwardToManager.clear();
        MyConstants.isUpdateGoingOutSubmitted = false;
    }

    /** As GoingOutActivity.callNext sends a Present day's punch-out side (type 1). */
    private UpdateGoingOut start(String punchType, int type) {
        // The activity reads the day's row from the shared list, so the row must be in place
        // before the activity is built.
        MyConstants.attendanceData.add(row(month, 4, "Present", "09:00", "17:00", "8", "0", "0"));
        // selected_date is passed as 04/MM/yyyy; the test at 129 expects the activity to store it
        // reordered as MM/04/yyyy.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateGoingOut.class)
                .putExtra("selected_date", String.format(Locale.ENGLISH, "04/%1$tm/%1$tY", month))
                .putExtra("punchInTime", "09:00").putExtra("punchOutTime", "17:00")
                .putExtra("punchType", punchType).putExtra("editable", true).putExtra("type", type);
        // The activity goes through its full start-up and is then given window focus, before any
        // manager names exist.
        UpdateGoingOut activity = Robolectric.buildActivity(UpdateGoingOut.class, intent).setup().windowFocusChanged(true).get();
        // The forward-to list request stops at the hidden path; its reply is given by hand.
        stoppedWorker();
        // Entries take the form code-name; the test at 141 expects only the code before the hyphen
        // to be kept after a pick.
        MyConstants.forwardToManager.addAll(Arrays.asList("E200-Omar Saleh", "E300-Huda Nasser"));
        reply(activity, "respHandler1", 1);
        return activity;
    }

    private static Spinner spinner(UpdateGoingOut activity, int id) {
        return activity.findViewById(id);
    }

    /** The shown item and the drop-down list keep a readable contrast (WCAG 4.5) to their ground. */
    private static void assertReadable(UpdateGoingOut activity) {
        for (int id : new int[] {R.id.spinner_punch_in_hours, R.id.spinner_punch_in_mints,
                R.id.spinner_punch_out_hours, R.id.spinner__punch_out_mints}) {
            Spinner spinner = spinner(activity, id);
            int shown = ((TextView) spinner.getSelectedView()).getCurrentTextColor();
            assertTrue(ColorUtils.calculateContrast(shown, ((ColorDrawable) spinner.getBackground()).getColor()) >= 4.5);
            // getDropDownView builds the row for position 0 directly, so the list colours are
            // checked without opening the popup.
            int listed = ((TextView) spinner.getAdapter().getDropDownView(0, null, spinner)).getCurrentTextColor();
            assertTrue(ColorUtils.calculateContrast(listed, ((ColorDrawable) spinner.getPopupBackground()).getColor()) >= 4.5);
        }
    }

    /**
     * Typing starts the adapter's filter off the main thread, so the loop idles the main looper in
     * 10 ms steps, at most 500 times, until exactly one match is left. The typed text must
     * therefore fit a single manager. The popup's ListView is reached through
     * AutoCompleteTextView's private mPopup field, and its row 0 is clicked.
     */
    private static void pickManager(UpdateGoingOut activity, String typed) {
        AutoCompleteTextView forwardTo = activity.findViewById(R.id.forward_to);
        forwardTo.requestFocus();
        forwardTo.setText(typed);
        for (int i = 0; i < 500 && forwardTo.getAdapter().getCount() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        forwardTo.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((ListPopupWindow) field(forwardTo, "mPopup")).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /**
     * Returns the snackbar's text after the click and a full idle of the main looper, or null when
     * no snackbar view is found.
     */
    private static String submit(UpdateGoingOut activity) {
        activity.findViewById(R.id.buttonSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        return snackbar == null ? null : snackbar.getText().toString();
    }

    @Test
    public void correctionOfPunchOutIsBuiltFromTheDayTheSpinnersAndThePickedManager() {
        // Type 1 is the punch-out side: the in-time spinners are locked and only the out-time may
        // change.
        UpdateGoingOut activity = start("Present", 1);
        assertEquals(String.format(Locale.ENGLISH, "04/%1$tm/%1$tY", month),
                ((TextView) activity.findViewById(R.id.tv_selected_date)).getText().toString());
        assertEquals("Present", ((TextView) activity.findViewById(R.id.tv_punch_type)).getText().toString());
        // The day's punches are preselected; only the punch-out side may change.
        assertEquals("09", spinner(activity, R.id.spinner_punch_in_hours).getSelectedItem());
        assertFalse(spinner(activity, R.id.spinner_punch_in_hours).isEnabled());
        assertEquals("17", spinner(activity, R.id.spinner_punch_out_hours).getSelectedItem());
        assertTrue(spinner(activity, R.id.spinner_punch_out_hours).isEnabled());
        // indexOf finds the values in MyConstants' lists, so the test does not depend on their
        // positions.
        spinner(activity, R.id.spinner_punch_out_hours).setSelection(MyConstants.getHours().indexOf("18"));
        spinner(activity, R.id.spinner__punch_out_mints).setSelection(MyConstants.getMinutes().indexOf("15"));
        shadowOf(Looper.getMainLooper()).idle();
        assertReadable(activity); // recoloured by the code: white, and grey where disabled

        pickManager(activity, "huda");
        AutoCompleteTextView forwardTo = activity.findViewById(R.id.forward_to);
        assertEquals("E300-Huda Nasser", forwardTo.getText().toString());
        // A picked manager locks the field; ivCross, used at 178, is the way to clear it.
        assertFalse(forwardTo.isEnabled());
        ((TextView) activity.findViewById(R.id.emp_remarks)).setText("Forgot to punch out");
        submit(activity);

        // Everything before the hidden path: the request's values as the code built them.
        stoppedWorker();
        // Same day as the extra at 56, with day and month swapped.
        String day = String.format(Locale.ENGLISH, "%1$tm/04/%1$tY", month);
        assertEquals(day, field(activity, "_selectedDate"));
        // A Present label with type 1 gives code 2. The same label with type 0 gives 1, as the
        // next test shows.
        assertEquals(2, field(activity, "_punchType"));
        assertEquals(day + " 09:00:00", field(activity, "_completePunchInDateTime"));
        // The out-time is built from the changed spinners, 18 and 15, with seconds set to 00. The
        // in-time keeps 09:00.
        assertEquals(day + " 18:15:00", field(activity, "_completePunchOutDateTime"));
        // The expected millis come from the default time zone at 18:15:00.000 on day 4, so the
        // activity's timestamp must use the same zone and zero seconds and milliseconds.
        Calendar out = (Calendar) month.clone();
        out.set(Calendar.DAY_OF_MONTH, 4);
        out.set(Calendar.HOUR_OF_DAY, 18);
        out.set(Calendar.MINUTE, 15);
        out.set(Calendar.SECOND, 0);
        out.set(Calendar.MILLISECOND, 0);
        assertEquals(out.getTimeInMillis(), field(activity, "_timeStampPunchOut"));
        assertEquals("E300", field(activity, "_mSplitedEmpCode"));
        assertEquals("Forgot to punch out", field(activity, "_remarks"));
        assertEquals("09:00", field(activity, "punchInTime"));
    }

    /** The PUNCH_TYPE codes: Absent 0, Missing Punch In 1, Missing Punch Out 2, Present by side. */
    @Test
    public void punchTypeCodesFollowTheStatusAndTheSide() {
        // Type 0 is used so that the Present label falls to code 1.
        UpdateGoingOut activity = start("Present", 0);
        TextView punchType = activity.findViewById(R.id.tv_punch_type);
        // The upper-case third label still gives 2, so that label is matched without regard to
        // case.
        String[] types = {"Absent", "Missing Punch In", "MISSING PUNCH OUT", "Present"};
        int[] codes = {0, 1, 2, 1};
        for (int i = 0; i < types.length; i++) {
            punchType.setText(types[i]);
            // Forward-to is still empty and submit stops with a message, yet _punchType is set
            // each time, so it is worked out from the label before validation ends.
            submit(activity);
            assertEquals(types[i], codes[i], field(activity, "_punchType"));
        }
    }

    @Test
    public void submitNamesTheFirstMissingValue() {
        // An Absent start leaves every spinner unset, so each check is reached in turn.
        UpdateGoingOut activity = start("Absent", 0);
        assertReadable(activity); // "Hours"/"Mins" as the layout draws them
        assertEquals("Select time in hours", submit(activity));
        // Plain positions are enough; only the fact that a value is chosen is checked, not the
        // value itself.
        spinner(activity, R.id.spinner_punch_in_hours).setSelection(9);
        assertEquals("Select time in minutes", submit(activity));
        spinner(activity, R.id.spinner_punch_in_mints).setSelection(1);
        assertEquals("Select time out hours", submit(activity));
        spinner(activity, R.id.spinner_punch_out_hours).setSelection(18);
        assertEquals("Select time out minutes", submit(activity));
        spinner(activity, R.id.spinner__punch_out_mints).setSelection(1);
        assertEquals("Enter forwarded to", submit(activity));
        ((TextView) activity.findViewById(R.id.forward_to)).setText("E2");
        assertEquals("Please select forwarded to", submit(activity));
        pickManager(activity, "omar");
        assertEquals("Enter remarks", submit(activity));
        // Clearing the pick asks for a new one.
        activity.findViewById(R.id.ivCross).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.forward_to)).getText().toString());
        assertEquals("Enter forwarded to", submit(activity));
    }
}
