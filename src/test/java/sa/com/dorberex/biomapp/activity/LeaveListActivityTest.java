/*
 * Drives the employee's leave list screen against a local HR test server, which is created per
 * test with an employee code and stopped afterwards. Each test builds the activity, waits with
 * HrTestServer.await because the list is fetched off the main thread, and then reads the bound
 * rows, the empty message or the latest toast. The first test also taps a row and checks the
 * intent it starts.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import sa.com.dorberex.biomapp.R;

/** My leave list (LeaveListActivity) against the HR stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaveListActivityTest {
    /**
     * Created inside each test, because each test picks its own employee code; tearDown stops it.
     */
    private HrTestServer hr;

    @After
    public void tearDown() {
        // Runs after every test, including the one that has already stopped the server itself.
        hr.stop();
    }

    /**
     * Reads the text of one child view of a list row, by view id, as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyRequestsFromTheServerAndOpensOne() throws Exception {
        // Employee E1001 has exactly one seeded request, so the list should settle at one row.
        hr = new HrTestServer("E1001");
        LeaveListActivity list = Robolectric.buildActivity(LeaveListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.mRvLeaveList);
        // The fetch answers asynchronously, so the rows are only checked once the RecyclerView has
        // laid out its single child.
        HrTestServer.await(() -> rv.getChildCount() == 1);

        // Seeded: sick leave Sun 12 - Mon 13 Jan 2025, approved; two working days.
        View row = rv.getChildAt(0);
        assertEquals("SL", text(row, R.id.tv_leave_type));
        assertEquals("Sick", text(row, R.id.tv_leave_type_name));
        // The day number, month with year, and weekday sit in three separate views; joining them
        // with spaces gives "12 Jan 2025 Sun".
        assertEquals("12 Jan 2025 Sun", text(row, R.id.tv_from_date) + " " + text(row, R.id.tv_from_month)
                + " " + text(row, R.id.tv_from_day));
        assertEquals("13 Jan 2025 Mon", text(row, R.id.tv_to_date) + " " + text(row, R.id.tv_to_month)
                + " " + text(row, R.id.tv_to_day));
        // The count and its unit are separate views, so "2" and "Days" are joined into "2 Days".
        assertEquals("2 Days", text(row, R.id.tv_total_leave_days) + " " + text(row, R.id.tv_day));
        assertEquals("Approved", text(row, R.id.tv_status));

        // Tapping the row's l1 container opens the request in AddLeaveActivity, with the request's
        // id passed as the string extra "id".
        row.findViewById(R.id.l1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddLeaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void anEmployeeWithoutRequestsSeesTheEmptyMessage() throws Exception {
        // M2001 has no leave requests of their own, so the screen should show its message instead
        // of rows.
        hr = new HrTestServer("M2001");
        LeaveListActivity list = Robolectric.buildActivity(LeaveListActivity.class).setup().get();
        // The message view becomes visible only after the empty reply has been handled, so the
        // test waits for that.
        HrTestServer.await(() -> list.findViewById(R.id.msg).getVisibility() == View.VISIBLE);

        assertEquals(0, ((RecyclerView) list.findViewById(R.id.mRvLeaveList)).getAdapter().getItemCount());
    }

    @Test
    public void aServerThatDoesNotAnswerGivesTheServerErrorText() throws Exception {
        hr = new HrTestServer("E1001");
        // The server is stopped before the screen is built, so the list request cannot be
        // answered.
        hr.stop();
        LeaveListActivity list = Robolectric.buildActivity(LeaveListActivity.class).setup().get();
        // The failure is reported through a toast, so the test waits until one appears.
        HrTestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(list.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }
}
