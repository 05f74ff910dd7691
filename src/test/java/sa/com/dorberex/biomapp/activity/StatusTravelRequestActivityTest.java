/*
 * Each test seeds a logged-in user, empties the shared travelStatusDataList and builds the screen,
 * whose fetch then halts. A reply is fed by reflection through UserSearchConnection's private
 * parsers, which fill MyConstants.travelStatusDataList and return a code. deliver posts that code
 * to the activity's respHandler and idles the looper. rows waits for the adapter count, then lays
 * out the RecyclerView so cells can be read. The static list is the state shared between parser
 * and screen, so it is cleared before every build.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.HiddenStep;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.model.TravelStatusData;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * The travel status screen. Its fetch stops at the hidden path, so the reply is handed to the
 * private parser and the code to the screen's handler, as the fetch thread would do.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusTravelRequestActivityTest {

    /**
     * Three format slots: request date (reused for CREATED_AT through %<s), total days and
     * approval status. For example, String.format(ROW, "05/03/2025", "1", "0") is a one-day
     * request that the screen labels In Process.
     */
    private static final String ROW = "{\"DATE_OF_REQUEST\":\"%s\",\"TRAVEL_TYPE\":\"Domestic\",\"DEPARTURE_ON\":\"06/03/2025\","
            + "\"ARRIVAL_ON\":\"08/03/2025\",\"TRIP_DETAIL\":\"Round Trip\",\"TRANSPOTATION\":\"By Flight\",\"SECTOR1\":\"Riyadh\","
            + "\"SECTOR2\":\"Jeddah\",\"SECTOR3\":\"Riyadh\",\"PURPOSE\":\"Audit\",\"CREATED_AT\":\"%<s\",\"TOTAL_DAYS\":\"%s\","
            + "\"PROPOSED\":\"Saudia\",\"FRWD_AT\":\"07/03/2025 09:00\",\"APPROVAL_STATUS\":\"%s\",\"FRWD_JOB_TITLE\":\"Director\","
            + "\"FRWD_REMARKS\":\"ok\",\"FRWD_EMP_NAME\":\"Omar Saleh\",\"FRWD_APPROVAL_AT\":\"08/03/2025 10:30\"}";

    @Rule
    public final HiddenStep hidden = new HiddenStep();

    private StatusTravelRequestActivity activity;

    @Before
    public void setUp() {
        TestPrefs.loggedIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/hr/");
        // The list is static and outlives earlier tests, and both the screen and the parsers read
        // it, so it is emptied before the build.
        MyConstants.travelStatusDataList.clear();
        activity = Robolectric.buildActivity(StatusTravelRequestActivity.class).setup().get();
        // Runs work posted during creation before the tests read the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int parse(String reply) throws Exception {
        return parse("parseTravelStatusData", reply);
    }

    private static int parse(String parser, String reply) throws Exception {
        // The parsers are private instance methods taking the reply and a Context; invoke returns
        // the boxed int code, and the cast unboxes it.
        Method m = UserSearchConnection.class.getDeclaredMethod(parser, String.class, Context.class);
        m.setAccessible(true);
        return (Integer) m.invoke(UserSearchConnection.getInstance(), reply, RuntimeEnvironment.getApplication());
    }

    private void deliver(int code) throws Exception {
        // respHandler is private, so reflection reads it; sendEmptyMessage carries only the code
        // in msg.what, and idling runs the handler at once on the main looper.
        Field f = StatusTravelRequestActivity.class.getDeclaredField("respHandler");
        f.setAccessible(true);
        ((Handler) f.get(activity)).sendEmptyMessage(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView rows(int expected) {
        RecyclerView rv = activity.findViewById(R.id.mRecyclerViewStatus);
        // Filtering publishes its results asynchronously, so the loop idles in 10 ms steps for up
        // to five seconds of wall time until the count matches, then asserts the count either way.
        long end = System.currentTimeMillis() + 5000;
        while (rv.getAdapter().getItemCount() != expected && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(expected, rv.getAdapter().getItemCount());
        // Measuring and laying out at 1000 by 6000 px makes the RecyclerView bind view holders;
        // without it findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 6000);
        return rv;
    }

    private static TextView cell(RecyclerView rv, int row, int id) {
        // Works only for rows bound by the layout in rows; a row that is not bound gives a null
        // holder and a NullPointerException.
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void statusListShowsLabelsAndFiltersByRequestDate() throws Exception {
        assertEquals("Sara Ali", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("E100", ((TextView) activity.findViewById(R.id.emp_code)).getText().toString());
        // The fetch started and stops at its hidden path.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleArcDialog);
        // The progress dialog shows the fetch began, and the await waits for it to reach the named
        // point.
        hidden.await("StatusTravelRequestActivity.getMainKey");

        String reply = "{\"error\":false,\"error_code\":200,\"list\":[" + String.format(ROW, "05/03/2025", "1", "0") + ","
                + String.format(ROW, "12/04/2025", "3", "1") + "," + String.format(ROW, "20/03/2025", "2", "2") + "]}";
        // Code 1 means rows were parsed; the first row keeps its forwarded and approval timestamps
        // exactly as given.
        assertEquals(1, parse(reply));
        TravelStatusData first = MyConstants.travelStatusDataList.get(0);
        assertEquals("07/03/2025 09:00", first.getFRWD_AT());
        assertEquals("08/03/2025 10:30", first.getFRWD_APPROVAL_AT());

        // Code 1 hides the blank message as INVISIBLE, not GONE, and fills the adapter.
        deliver(1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_list_blank_status).getVisibility());
        RecyclerView rv = rows(3);
        // Status codes 0, 1 and 2 map to these labels and colours, and the day counts 1, 3 and 2
        // read "1 Day", "3 Days" and "2 Days".
        String[] labels = {"In Process", "Approved", "Rejected"};
        int[] colors = {Color.MAGENTA, Color.GREEN, Color.RED};
        String[] days = {"1 Day", "3 Days", "2 Days"};
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], cell(rv, i, R.id.tv_status).getText().toString());
            assertEquals(colors[i], cell(rv, i, R.id.tv_status).getCurrentTextColor());
            assertEquals(days[i], cell(rv, i, R.id.tv_total_days).getText().toString());
        }
        assertEquals("Saudia", cell(rv, 0, R.id.tv_flight_name).getText().toString());

        SearchView search = activity.findViewById(R.id.searchview);
        // "/03/" keeps the rows requested on 05/03 and 20/03 and drops 12/04; the second remaining
        // row is 20/03, so reply order is kept.
        search.setQuery("/03/", false);
        assertEquals("20/03/2025", cell(rows(2), 1, R.id.tv_request_date).getText().toString());
        // Clearing the query brings back all three rows.
        search.setQuery("", false);
        rows(3);
    }

    @Test
    public void emptyRefusedAndBrokenRepliesShowTheBlankMessage() throws Exception {
        // An empty list parses to code 3, and delivering it shows the blank message with no toast.
        assertEquals(3, parse("{\"error\":false,\"error_code\":200,\"list\":[]}"));
        // Dropping earlier toasts makes the null check see only what this delivery shows.
        ShadowToast.reset();
        deliver(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_list_blank_status).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // An error reply parses to 2 and shows a fixed toast, not the server's description.
        assertEquals(2, parse("{\"error\":true,\"error_code\":100,\"error_description\":\"No requests\"}"));
        deliver(2);
        assertEquals("No Record Found!", ShadowToast.getTextOfLatestToast());

        // Text that is not JSON gives 0, which is shown as the server error string, and the list
        // stays empty.
        assertEquals(0, parse("not json"));
        deliver(0);
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MyConstants.travelStatusDataList.size());
    }

    @Test
    public void approveRejectStatusReplacesTheTravelStatusRows() throws Exception {
        // parseApproveRejectStatus replaces the list rather than appending to it: two rows before,
        // the same one-row reply parsed twice, one row after.
        assertEquals(1, parse("{\"error\":false,\"error_code\":200,\"list\":[" + String.format(ROW, "05/03/2025", "1", "0") + ","
                + String.format(ROW, "12/04/2025", "3", "1") + "]}"));
        String reply = "{\"error\":false,\"error_code\":200,\"list\":[" + String.format(ROW, "20/03/2025", "2", "2") + "]}";
        assertEquals(1, parse("parseApproveRejectStatus", reply));
        assertEquals(1, parse("parseApproveRejectStatus", reply));
        assertEquals(1, MyConstants.travelStatusDataList.size());
        assertEquals("20/03/2025", MyConstants.travelStatusDataList.get(0).getDATE_OF_REQUEST());
    }
}
