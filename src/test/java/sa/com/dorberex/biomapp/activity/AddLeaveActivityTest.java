/*
 * Runs the leave form against HrTestServer, seeded for employee E1001. The tests cover filing from
 * the list, local and server refusals, and a read-only view of an existing request. Each test
 * creates its own server in hr; tearDown stops it and resets the static refresh flag. openForm
 * returns only once the leave figures are shown, so the checks after it see loaded data. The text
 * helpers read a TextView by id from a screen or from a list row.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** Filing a leave and viewing one (AddLeaveActivity) against the HR stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddLeaveActivityTest {
    private HrTestServer hr;

    @After
    public void tearDown() {
        hr.stop();
        // isNeedRefresh is static and outlives the activity, and the refusal test asserts it is
        // still false.
        MyConstants.isNeedRefresh = false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * A non-empty tv_sl is the test's sign that the figures reply has been applied.
     */
    private static AddLeaveActivity openForm(Intent intent) throws InterruptedException {
        AddLeaveActivity add = Robolectric.buildActivity(AddLeaveActivity.class, intent).setup().get();
        // The leave types arrive first, then this year's figures fill the panel.
        HrTestServer.await(() -> !text(add, R.id.tv_sl).isEmpty());
        return add;
    }

    /**
     * The submit button is reached as child 0 of ll_submit, so it must stay the first child of
     * that layout.
     */
    private static void submit(AddLeaveActivity add, String remarks) {
        ((TextView) add.findViewById(R.id.emp_remarks)).setText(remarks);
        ((ViewGroup) add.findViewById(R.id.ll_submit)).getChildAt(0).performClick();
    }

    @Test
    public void filingALeaveFromTheListSendsItAndTheListReloadsWithIt() throws Exception {
        hr = new HrTestServer("E1001");
        ActivityController<LeaveListActivity> listController = Robolectric.buildActivity(LeaveListActivity.class).setup();
        LeaveListActivity list = listController.get();
        RecyclerView rv = list.findViewById(R.id.mRvLeaveList);
        // E1001 starts with exactly one leave request in the list.
        HrTestServer.await(() -> rv.getChildCount() == 1);
        ArrayList<View> add = new ArrayList<>();
        // The add button is found by its visible label, so renaming it breaks this lookup.
        list.getWindow().getDecorView().findViewsWithText(add, "Add Leave", View.FIND_VIEWS_WITH_TEXT);
        add.get(0).performClick();
        // Pausing the list lets the later resume() replay its resume path, after which the test
        // expects the new row.
        listController.pause();
        AddLeaveActivity form = openForm(shadowOf(list).getNextStartedActivity());

        Spinner types = form.findViewById(R.id.spinner_leave_type);
        assertEquals("Casual Leave", types.getSelectedItem().toString());
        // Three leave types, with Casual Leave selected by default.
        assertEquals(3, types.getCount());
        // E1001 joined in 2019: the whole yearly entitlement, nothing casual taken.
        assertEquals("12 12 0 12", text(form, R.id.tv_cl) + " " + text(form, R.id.tv_accured) + " "
                + text(form, R.id.tv_availed) + " " + text(form, R.id.tv_balance));
        form.findViewById(R.id.tv_information).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_information).getVisibility());

        LocalDate from = HrTestServer.nextWorkingDay();
        HrTestServer.pick(form.findViewById(R.id.ll_from_date), from);
        // Both ends count, so a start date plus 2 days gives 3 days, shown zero-padded as 03.
        HrTestServer.pick(form.findViewById(R.id.ll_to_date), from.plusDays(2));
        assertEquals("No. Of Days: 03", text(form, R.id.tv_number_of_days));
        // This checks the date, short month with year, and weekday fields of the start date,
        // joined in that order.
        assertEquals(DateTimeFormatter.ofPattern("dd MMM yyyy EEE", Locale.ENGLISH).format(from), text(form, R.id.tv_from_date)
                + " " + text(form, R.id.tv_from_month) + " " + text(form, R.id.tv_from_day));
        submit(form, "Family visit");
        // Submitting opens a confirmation dialog, and only its positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form finishing is the sign that the server accepted the request.
        HrTestServer.await(form::isFinishing);
        assertEquals("Your leave request has been submitted", ShadowToast.getTextOfLatestToast());

        listController.resume();
        // After the reload the list holds two rows, and the new request is expected at index 0.
        HrTestServer.await(() -> rv.getChildCount() == 2);
        View row = rv.getChildAt(0);
        // A list row splits the date differently from the form: day, then weekday, then month with
        // year.
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd EEE MMM yyyy", Locale.ENGLISH);
        assertEquals("CL", text(row, R.id.tv_leave_type));
        assertEquals(shown.format(from), text(row, R.id.tv_from_date) + " " + text(row, R.id.tv_from_day)
                + " " + text(row, R.id.tv_from_month));
        assertEquals(shown.format(from.plusDays(2)), text(row, R.id.tv_to_date) + " "
                + text(row, R.id.tv_to_day) + " " + text(row, R.id.tv_to_month));
        assertEquals("In Process", text(row, R.id.tv_status));
    }

    @Test
    public void remarksAreRequiredAndTheServersRefusalIsShown() throws Exception {
        hr = new HrTestServer("E1001");
        AddLeaveActivity form = openForm(new Intent());

        // Empty remarks are refused with a toast before any dialog opens.
        submit(form, "");
        assertEquals("Enter your remarks", ShadowToast.getTextOfLatestToast());

        // A month of sick leave is more than the 15 days a year gives.
        ((Spinner) form.findViewById(R.id.spinner_leave_type)).setSelection(2);
        // Idling lets the spinner's selection callback run before the dates are picked.
        shadowOf(Looper.getMainLooper()).idle();
        LocalDate from = HrTestServer.nextWorkingDay();
        HrTestServer.pick(form.findViewById(R.id.ll_from_date), from);
        // From the start date through 30 days later is 31 days inclusive, more than the 15 sick
        // days a year.
        HrTestServer.pick(form.findViewById(R.id.ll_to_date), from.plusDays(30));
        assertEquals("No. Of Days: 31", text(form, R.id.tv_number_of_days));
        submit(form, "Surgery");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // tv_sl reading "00" is what this test waits on after the refusal.
        HrTestServer.await(() -> "00".equals(text(form, R.id.tv_sl)));

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not enough Sick Leave balance"));
        assertFalse(form.isFinishing());
        assertFalse(MyConstants.isNeedRefresh);
        // The server's list for E1001 still begins with request 1, so nothing was stored.
        assertTrue(hr.post("LeaveRequestList.get.php", "EMP_CODE=E1001").contains("\"leave_list\":[{\"id\":\"1\""));
    }

    @Test
    public void anExistingRequestIsShownReadOnly() throws Exception {
        hr = new HrTestServer("E1001");
        // The "id" extra opens request 1 for viewing rather than for filing.
        AddLeaveActivity view = openForm(new Intent().putExtra("id", "1"));

        assertEquals("Sick Leave", text(view, R.id.tv_leave_type));
        assertEquals(View.GONE, view.findViewById(R.id.spinner_leave_type).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_submit).getVisibility());
        assertEquals("Flu", text(view, R.id.emp_remarks));
        assertFalse(view.findViewById(R.id.emp_remarks).isEnabled());
        assertEquals("12 Jan 2025 Sun", text(view, R.id.tv_from_date) + " " + text(view, R.id.tv_from_month)
                + " " + text(view, R.id.tv_from_day));
        assertEquals("13 Jan 2025 Mon", text(view, R.id.tv_to_date) + " " + text(view, R.id.tv_to_month)
                + " " + text(view, R.id.tv_to_day));
        // Here the day count is not zero-padded, unlike the "03" on a new form.
        assertEquals("No. Of Days: 2", text(view, R.id.tv_number_of_days));
        // The figures of the request's year, 2025, where these two sick days were taken.
        assertEquals("15 15 2 13", text(view, R.id.tv_sl) + " " + text(view, R.id.tv_accured_sl) + " "
                + text(view, R.id.tv_availed_sl) + " " + text(view, R.id.tv_balance_sl));
    }
}
