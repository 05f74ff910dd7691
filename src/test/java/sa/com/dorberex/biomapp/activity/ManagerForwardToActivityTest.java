/*
 * Tests the manager picker that a request is forwarded to: its list, its search filter and the
 * result it returns. The list request stops at its hidden path, so the test fills the static
 * MyConstants.forwardToDataList itself and then delivers code 1 to the screen's respHandler1.
 * Filtering happens asynchronously, so the main looper is advanced until the adapter shrinks.
 * Tapping a row sets the activity's result and finishes it.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.reply;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.stoppedWorker;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;
import java.time.Duration;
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
import sa.com.dorberex.biomapp.model.ForwardToData;
import sa.com.dorberex.biomapp.utils.MyConstants;

@RunWith(RobolectricTestRunner.class)
public class ManagerForwardToActivityTest {
    /**
     * AttendanceFixture.workers supplies the rule, and stoppedWorker relies on it to return the
     * request's worker thread.
     */
    @Rule
    public final TestRule workers = AttendanceFixture.workers();

    /**
     * Builds one picker entry with only the three fields that the row and the result use.
     */
    private static ForwardToData manager(String empNo, String name, String jobTitle) {
        ForwardToData data = new ForwardToData();
        data.setEmp_no(empNo);
        data.setName(name);
        data.setJob_title(jobTitle);
        return data;
    }

    @Before
    public void setUp() {
        TestPrefs.loggedIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/hr/");
        // The list is static and is read by the screen, so entries from an earlier test are
        // removed.
        MyConstants.forwardToDataList.clear();
    }

    @Test
    public void searchNarrowsTheManagersAndTheTappedOneIsReturned() {
        ManagerForwardToActivity activity = Robolectric.buildActivity(ManagerForwardToActivity.class).setup().get();
        // The list request stops at the hidden path; its reply is given by hand.
        stoppedWorker();
        // The entries are added after the screen has started, but before its handler is told the
        // list has arrived.
        MyConstants.forwardToDataList.add(manager("E200", "Omar Saleh", "HR Manager"));
        MyConstants.forwardToDataList.add(manager("E300", "Huda Nasser", "Project Manager"));
        // Code 1 sent to respHandler1 makes the screen bind the two entries.
        reply(activity, "respHandler1", 1);
        RecyclerView list = activity.findViewById(R.id.vertical_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        ((SearchView) activity.findViewById(R.id.searchview)).setQuery("huda", false);
        // The filter publishes its result later, so the looper advances in 10 ms steps, up to 500
        // steps or 5 s, until one item is left.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A final idle lets the RecyclerView lay out the filtered row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView row = list.getChildAt(0).findViewById(R.id.title);
        // The row title joins name and employee number with a hyphen.
        assertEquals("Huda Nasser-E300", row.getText().toString());
        list.getChildAt(0).findViewById(R.id.l1).performClick();

        // The tapped entry is returned as RESULT_OK, with name, emp_no and job_title as string
        // extras, and the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("Huda Nasser", picked.getStringExtra("name"));
        assertEquals("E300", picked.getStringExtra("emp_no"));
        assertEquals("Project Manager", picked.getStringExtra("job_title"));
        assertTrue(activity.isFinishing());
    }
}
