/*
 * Checks that a month of attendance rows becomes a bar chart, through the fetch the screen starts,
 * the rows placed in MyConstants.attendanceData and the reply to respHandler. It then opens the
 * side drawer, taps the registration entry, answers the fetch that tap starts with a reply to
 * userrespHandler, and expects the registration screen.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.month;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.reply;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.row;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.stoppedWorker;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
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
public class GraphActivityTest {
    @Rule
    public final TestRule workers = AttendanceFixture.workers();

    @Before
    public void setUp() {
        // attendanceData is static and shared with other screens' tests, so it is cleared for each
        // test.
        TestPrefs.loggedIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/hr/");
        MyConstants.attendanceData.clear();
    }

    @Test
    public void rowsBecomeBarsOfRegularHoursWithDayLabelsAndTheDrawerOpensScreens() {
        GraphActivity activity = Robolectric.buildActivity(GraphActivity.class).setup().get();
        // Takes the fetch started on creation. The rows added next are what the screen reads when
        // the reply arrives.
        stoppedWorker();
        Calendar month = month(0);
        MyConstants.attendanceData.add(row(month, 1, "Present", "09:00", "17:00", "9", "0", "0"));
        MyConstants.attendanceData.add(row(month, 2, "Week Off", "", "", "0", "0", "0"));
        MyConstants.attendanceData.add(row(month, 3, "Absent", "", "", "0", "0", "0"));
        reply(activity, "respHandler", 1);

        BarChart chart = activity.findViewById(R.id.chart1);
        // The Week Off day is labelled Fri rather than Day2, while the other rows read DayN.
        assertEquals(Arrays.asList("Day1", "Fri", "Day3"), chart.getBarData().getXVals());
        List<BarEntry> bars = chart.getBarData().getDataSet().getEntries();
        // Only the Present and Absent rows become bars. Their x indexes, 0 and 2, stay in line
        // with the three labels.
        assertEquals(2, bars.size());
        // The Present row holds 9 hours but its bar shows 8, the regular hours the chart plots.
        assertEquals(8f, bars.get(0).getVal(), 0f);
        assertEquals(0, bars.get(0).getXIndex());
        assertEquals(2, bars.get(1).getXIndex());
        assertTrue(chart.getBarData().getDataSet().getLabel().endsWith(MyConstants.getCurrentDate(3)));
        assertEquals(Arrays.asList("Present", "Absent", "Week Off"), Arrays.asList(chart.getLegend().getLabels()));

        // The drawer: an item asks the server (hidden path) and its answer opens the screen.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.callSideMenu(null);
        // The drawer's slide only moves when computeScroll is called, so fifty 20 ms steps advance
        // the clock and call it each time, about one second in all.
        for (int frame = 0; frame < 50; frame++) {
            // The slide advances on each drawn frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The shared drawer names each entry by the screen it opens.
        HomeActivityTest.viewWithText(activity, activity.getString(R.string.menu_registration)).performClick();
        stoppedWorker();
        // The registration screen opens only once this reply arrives, and the graph screen then
        // finishes.
        reply(activity, "userrespHandler", 1);
        assertEquals(UserRegistrationActivityNew.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
