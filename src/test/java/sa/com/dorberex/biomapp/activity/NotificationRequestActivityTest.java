/*
 * Tests a manager's request screen by feeding the app's private reply parser a JSON string and
 * passing its return code to the screen's respHandler, as the list fetch would. The parser fills
 * the static lists reset in setUp, and the handler binds them to the RecyclerView. Approval then
 * goes to the HR test server for manager M2001, and the result is read back from that server. The
 * last test builds the adapter directly to check that two quick taps on approve call back only
 * once.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.RecyclerViewAdapter;
import sa.com.dorberex.biomapp.model.GoingOutStatusData;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * A manager's leave approval (NotificationRequestActivity, leave tab). The list fetch takes its
 * path from the hidden keys and stops there; the test hands the app's own parser a reply and its
 * result code to the screen, as the fetch would, and the approval then goes to the HR stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRequestActivityTest {
    /**
     * Started for manager M2001 before each test and stopped after it.
     */
    private HrTestServer hr;

    @Before
    public void setUp() throws Exception {
        hr = new HrTestServer("M2001");
        // The parser writes into these static lists, so each test starts with empty ones.
        MyConstants.goingOutStatusDataList = new ArrayList<>();
        MyConstants.leaveNotiLists = new ArrayList<>();
    }

    @After
    public void tearDown() {
        hr.stop();
    }

    @Test
    public void managerApprovesALeaveWithRemarks() throws Exception {
        NotificationRequestActivity screen = Robolectric.buildActivity(NotificationRequestActivity.class).setup().get();
        // ll_tab2 switches the screen to its leave tab.
        screen.findViewById(R.id.ll_tab2).performClick();
        // A reply with leave requests and no punch requests: the leave list is filled all the same.
        String reply = "{\"error\":false,\"error_code\":200,\"notification_list\":[],\"leave_noti_list\":[{"
                + "\"TABLE_ID\":\"2\",\"EMP_ID\":\"E1002\",\"NAME\":\"Sara Al-Qahtani\",\"FORWARDED_TO\":\"M2001\","
                + "\"REMARKS\":\"Family matter\",\"LEAVE_TYPE\":\"CL\",\"FROM_DATE\":\"09-Sun-Feb 2025\","
                + "\"TO_DATE\":\"09-Sun-Feb 2025\",\"TOTAL_DAYS\":\"1\"}]}";
        // The parser is private, so it is called by reflection on the connection's single
        // instance.
        Method parse = UserSearchConnection.class.getDeclaredMethod("parseRequestForGoingOutStatus", String.class, Context.class);
        parse.setAccessible(true);
        int code = (int) parse.invoke(UserSearchConnection.getInstance(), reply, screen);
        // This reply, with leave requests and an empty punch list, returns code 3.
        assertEquals(3, code);
        Field handler = NotificationRequestActivity.class.getDeclaredField("respHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(screen)).sendEmptyMessage(code);
        RecyclerView rv = screen.findViewById(R.id.mRecyclerViewStatus);
        HrTestServer.await(() -> rv.getChildCount() == 1);
        View row = rv.getChildAt(0);
        assertEquals("Sara Al-Qahtani", ((TextView) row.findViewById(R.id.tvEmpName)).getText().toString());
        // Leave type code "CL" is shown as "Casual".
        assertEquals("Casual", ((TextView) row.findViewById(R.id.tv_leave_type_name)).getText().toString());

        // Approve opens a confirmation dialog that names the employee and has a remarks field.
        row.findViewById(R.id.tv_approve).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to accept\nSara Al-Qahtani request.",
                ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        EditText remarks = confirm.findViewById(R.id.remarks);
        // The two-letter remark "ok" is refused with a toast, and the dialog stays open.
        remarks.setText("ok");
        confirm.findViewById(R.id.btn_yes).performClick();
        assertEquals("Enter your remarks", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isShowing());
        remarks.setText("Approved, enjoy");
        confirm.findViewById(R.id.btn_yes).performClick();
        // The approval request goes to the server, and its reply is shown as a toast, so the test
        // waits for that text.
        HrTestServer.await(() -> "Leave request approved".equals(ShadowToast.getTextOfLatestToast()));

        // The request is now approved on the server, as its owner's list shows.
        assertTrue(hr.post("LeaveRequestList.get.php", "EMP_CODE=E1002").contains("\"approve_status\":\"2\""));
    }

    /**
     * Runs the parser on a reply, passes its code to respHandler in the same way as above, and
     * returns the code for checking.
     */
    private static int parsed(NotificationRequestActivity screen, String reply) throws Exception {
        Method parse = UserSearchConnection.class.getDeclaredMethod("parseRequestForGoingOutStatus", String.class, Context.class);
        parse.setAccessible(true);
        int code = (int) parse.invoke(UserSearchConnection.getInstance(), reply, screen);
        Field handler = NotificationRequestActivity.class.getDeclaredField("respHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(screen)).sendEmptyMessage(code);
        return code;
    }

    @Test
    public void lastRequestGoneLeavesNoRowsUnderTheBlankMessage() throws Exception {
        NotificationRequestActivity screen = Robolectric.buildActivity(NotificationRequestActivity.class).setup().get();
        // A reply holding only a punch request returns code 1 and fills one row.
        assertEquals(1, parsed(screen, "{\"error\":false,\"error_code\":200,\"leave_noti_list\":[],\"notification_list\":[{"
                + "\"TABLE_ID\":\"7\",\"EMP_ID\":\"E1002\",\"NAME\":\"Sara Al-Qahtani\",\"FORWARDED_TO\":\"M2001\","
                + "\"DATE_OF_REQUEST\":\"02/02/2025\",\"BIO_DATE\":\"01/02/2025\",\"APP_STATUS\":\"1\",\"REMARKS\":\"Forgot\","
                + "\"PUNCH_TYPE\":\"\",\"PUNCH_STATUS\":\"\",\"OT_HOURS\":\"0\",\"TIME_IN\":\"09:00\",\"TIME_OUT\":\"\","
                + "\"PRE_PUNCH_IN_TIME\":\"\",\"PRE_PUNCH_OUT_TIME\":\"17:00\",\"TOTAL_HOURS\":\"0\"}]}"));
        RecyclerView rv = screen.findViewById(R.id.mRecyclerViewStatus);
        HrTestServer.await(() -> rv.getChildCount() == 1);
        // That request approved, the server has none left to list.
        assertEquals(2, parsed(screen, "{\"error\":true,\"error_code\":100,\"error_description\":\"No data\"}"));
        // Lets the handler's update and the relayout finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_list_blank_status).getVisibility());
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void secondTapBeforeTheListIsLaidOutAgainIsIgnored() throws Exception {
        NotificationRequestActivity screen = Robolectric.buildActivity(NotificationRequestActivity.class).setup().get();
        // A request with only the fields the row needs to bind its times.
        GoingOutStatusData request = new GoingOutStatusData();
        request.setPRE_PUNCH_IN_TIME("");
        request.setPRE_PUNCH_OUT_TIME("17:00");
        request.setREQUESTED_PUNCH_IN_TIME("09:00");
        request.setREQUESTED_PUNCH_OUT_TIME("");
        // Both adapter callbacks add to this list, so its size counts how many callbacks fired.
        List<GoingOutStatusData> approved = new ArrayList<>();
        RecyclerView rv = screen.findViewById(R.id.mRecyclerViewStatus);
        rv.setLayoutManager(new LinearLayoutManager(screen));
        rv.setAdapter(new RecyclerViewAdapter(screen, Collections.singletonList(request), approved::add, approved::add));
        // The adapter puts the single request at position 1, so the test waits until that holder
        // exists.
        HrTestServer.await(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View approve = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_approve);
        // Two taps in a row, with no layout in between, add the request only once.
        approve.performClick();
        approve.performClick();
        assertEquals(Collections.singletonList(request), approved);
    }
}
