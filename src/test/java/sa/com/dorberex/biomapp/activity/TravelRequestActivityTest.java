/*
 * Builds the travel request screen after seeding a logged-in user and clearing the static airport,
 * airline and city lists and the update flag in MyConstants, which the screen and these tests
 * share. The helpers act as a user would. pickDate confirms a day in the DatePickerDialog a field
 * opens, and choose and tapRow pick rows in a list dialog after laying out its RecyclerView.
 * search types into a dialog's search box and waits for the filtered count, and submit calls the
 * submit handler after resetting toasts. The tests cover a road request up to submission, day
 * counting and resets, the sector and flight dialogs, and the order of validation messages.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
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
import sa.com.dorberex.biomapp.model.DomesticAirportData;
import sa.com.dorberex.biomapp.model.ForwardToData;
import sa.com.dorberex.biomapp.model.InternationalAirportData;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** The travel request screen: dates, pickers, sector lists, forward-to and validation. */
@RunWith(RobolectricTestRunner.class)
public class TravelRequestActivityTest {

    /**
     * Used to wait at the named points where the screen's fetch and submit halt.
     */
    @Rule
    public final HiddenStep hidden = new HiddenStep();

    private TravelRequestActivity activity;

    @Before
    public void setUp() {
        TestPrefs.loggedIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/hr/");
        // These lists are static and may hold data from earlier tests; the road test relies on the
        // airport lists starting empty.
        MyConstants.internationalAirportDataList.clear();
        MyConstants.domesticAirportDataList.clear();
        MyConstants.travelInfoList.clear();
        MyConstants.saudiCityList.clear();
        MyConstants.isTravelRequestUpdated = false;
        // The reference-data fetch starts here and stops at its hidden path on its own thread.
        activity = Robolectric.buildActivity(TravelRequestActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /**
     * Formats a day as day/month/year with the month counted from 1 and no padding, so 5 March
     * 2025 gives "5/3/2025"; Calendar.MONTH is zero-based, hence the +1.
     */
    private static String picked(Calendar c) {
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /**
     * Today shifted by the given days at the current time of day; Calendar rolls over month and
     * year ends.
     */
    private static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** Taps a date field and confirms the given day in the picker it opens. */
    private DatePickerDialog pickDate(int fieldId, Calendar day) {
        text(fieldId).performClick();
        // The latest shown dialog is taken as the picker the field's click opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes Calendar's zero-based month directly, as DatePicker expects.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button's click goes through a Handler message, so idling lets the date
        // listener run before the method returns.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return picker;
    }

    private static RecyclerView list(Dialog dialog) {
        // Dialog lists are laid out at 1000 by 3000 px so their view holders exist to be found.
        RecyclerView rv = dialog.findViewById(R.id.mRecyclerView1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv;
    }

    /** Taps row `row` of the dialog's list on its clickable view. */
    private static void tapRow(Dialog dialog, int row, int clickId) {
        // clickId names the view a row listens on: l1 for text and city rows, l5 for airport rows.
        list(dialog).findViewHolderForAdapterPosition(row).itemView.findViewById(clickId).performClick();
        idle();
    }

    /** Opens a list picker by tapping its field and chooses the item with that text. */
    private void choose(int fieldId, String item) {
        text(fieldId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = list(dialog);
        // Only laid-out rows have holders, so an item below the laid-out height is not found and
        // the method ends with an AssertionError.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (item.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.findViewById(R.id.l1).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Types into the dialog's search box and waits for the filter to publish. */
    private static RecyclerView search(Dialog dialog, String query, int expected) {
        SearchView searchView = dialog.findViewById(R.id.searchview);
        // With submit false, only the text-change filter runs; its results arrive asynchronously,
        // hence the polling loop of up to five seconds.
        searchView.setQuery(query, false);
        RecyclerView rv = list(dialog);
        long end = System.currentTimeMillis() + 5000;
        while (rv.getAdapter().getItemCount() != expected && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(expected, rv.getAdapter().getItemCount());
        // Laid out again so that the holders match the filtered rows.
        return list(dialog);
    }

    private void submit() {
        ShadowToast.reset();
        // The handler is called directly with a null view; the reset keeps toasts from earlier
        // steps out of the check that follows.
        activity.callSubmitTravelRequest(null);
        idle();
    }

    private static String field(Object target, String name) throws Exception {
        // Reads a private String field by name for values the screen keeps but does not show.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(target);
    }

    @Test
    public void roadRequestWithForwardToIsFilledAndSubmittedUpToTheHiddenPath() throws Exception {
        // The request date starts at today, and the expected text is built from today's date in
        // the picker's format.
        assertEquals(MyConstants.parseDate(picked(Calendar.getInstance()), 1), text(R.id.tv_date_request).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleArcDialog);
        hidden.await("TravelRequestActivity.getMainKey");

        pickDate(R.id.tv_departure_date, inDays(2));
        pickDate(R.id.tv_arrival_date, inDays(4));
        assertEquals(MyConstants.parseDate(picked(inDays(4)), 1), text(R.id.tv_arrival_date).getText().toString());
        // Departure in 2 days and arrival in 4 days count both ends: 4 - 2 + 1 = 3.
        assertEquals("3", text(R.id.days).getText().toString());

        choose(R.id.tv_travel_type, "Domestic");
        // One Way hides the second sector row.
        choose(R.id.tv_trip, "One Way");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sector2).getVisibility());
        // By Road hides the proposed-flight field.
        choose(R.id.tv_transportation, "By Road");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_proposed).getVisibility());

        // No airport list came (hidden fetch): road travel still offers the shipped city list.
        text(R.id.tv_sector1).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        assertEquals("Select your city", ((TextView) cities.findViewById(R.id.dialog_header)).getText().toString());
        // "jed" keeps only Jeddah, so the city search ignores case.
        RecyclerView rv = search(cities, "jed", 1);
        assertEquals("Jeddah", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.city_name)).getText().toString());
        tapRow(cities, 0, R.id.l1);
        // Tapping a row closes the dialog and writes the city into the field.
        assertFalse(cities.isShowing());
        assertEquals("Jeddah", text(R.id.tv_sector1).getText().toString());
        text(R.id.tv_sector3).performClick();
        // With no search, the first city offered is Riyadh.
        tapRow(ShadowDialog.getLatestDialog(), 0, R.id.l1);
        assertEquals("Riyadh", text(R.id.tv_sector3).getText().toString());
        ((EditText) activity.findViewById(R.id.et_purpose)).setText("Site visit");

        // Forward to: the manager picked on ManagerForwardToActivity comes back with the result.
        activity.callNextActivity(null);
        // The forward-to screen is started for a result; a separate ManagerForwardToActivity is
        // built to produce the result intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ManagerForwardToActivity.class.getName(), started.getComponent().getClassName());
        ManagerForwardToActivity picker = Robolectric.buildActivity(ManagerForwardToActivity.class).setup().get();
        ForwardToData manager = new ForwardToData();
        manager.setEmp_no("M7");
        manager.setName("Omar Saleh");
        manager.setJob_title("Director");
        // Selecting an item sets the picker's result, whose intent is then delivered to the
        // request screen with RESULT_OK.
        picker.onItemDataSelected(manager);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The chosen manager's number, name and title land in private fields, which are read by
        // reflection.
        assertEquals("M7", field(activity, "frwd_to"));
        assertEquals("Omar Saleh", field(activity, "frwd_name"));
        assertEquals("Director", field(activity, "frwd_job_title"));

        submit();
        // Validation passed: the submit started (it stops at the hidden path), no message shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleArcDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        hidden.await("TravelRequestActivity.getMainKey");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dayCountFollowsThePickedDatesAndResetsWithEarlierOnes() {
        text(R.id.tv_arrival_date).performClick();
        // The arrival field will not open before a departure date is picked.
        assertEquals("Please select departure on date", ShadowToast.getTextOfLatestToast());

        pickDate(R.id.tv_departure_date, inDays(1));
        DatePickerDialog arrival = pickDate(R.id.tv_arrival_date, inDays(1));
        // The same day for departure and arrival counts as 1 day.
        assertEquals("1", text(R.id.days).getText().toString());
        // The arrival picker's minimum is the departure day's timestamp, so earlier days cannot be
        // chosen.
        assertEquals(MyConstants.getTimeStamp(picked(inDays(1)), 1), arrival.getDatePicker().getMinDate());

        pickDate(R.id.tv_arrival_date, inDays(31));
        // 1 to 31 days ahead counts 31 - 1 + 1 = 31.
        assertEquals("31", text(R.id.days).getText().toString());

        // A new departure clears the arrival and the count; a new request date clears both dates.
        pickDate(R.id.tv_departure_date, inDays(3));
        // "DD/MM/YY" is the empty placeholder.
        assertEquals("DD/MM/YY", text(R.id.tv_arrival_date).getText().toString());
        assertEquals("0", text(R.id.days).getText().toString());
        pickDate(R.id.tv_arrival_date, inDays(5));
        // Picking the request date again clears both travel dates.
        pickDate(R.id.tv_date_request, inDays(1));
        assertEquals("DD/MM/YY", text(R.id.tv_departure_date).getText().toString());
        assertEquals("DD/MM/YY", text(R.id.tv_arrival_date).getText().toString());
        assertEquals("0", text(R.id.days).getText().toString());
    }

    @Test
    public void sectorAndFlightDialogsShowAndFilterTheKeptLists() {
        // Two international airports, one domestic airport and three airline names go straight
        // into the shared static lists the dialogs read.
        InternationalAirportData dxb = new InternationalAirportData();
        dxb.setAirport_code("DXB");
        dxb.setAirport_city("Dubai");
        dxb.setCountry("United Arab Emirates");
        InternationalAirportData lhr = new InternationalAirportData();
        lhr.setAirport_code("LHR");
        lhr.setAirport_city("London");
        lhr.setCountry("United Kingdom");
        MyConstants.internationalAirportDataList.add(dxb);
        MyConstants.internationalAirportDataList.add(lhr);
        DomesticAirportData ruh = new DomesticAirportData();
        ruh.setAirport_code("RUH");
        ruh.setAirport_city("Riyadh");
        ruh.setCountry("Saudi Arabia");
        MyConstants.domesticAirportDataList.add(ruh);
        MyConstants.travelInfoList.add("Saudia");
        MyConstants.travelInfoList.add("Flynas");
        MyConstants.travelInfoList.add("Emirates");

        choose(R.id.tv_travel_type, "International");
        choose(R.id.tv_transportation, "By Flight");
        text(R.id.tv_sector2).performClick();
        Dialog airports = ShadowDialog.getLatestDialog();
        assertEquals("Select your flight", ((TextView) airports.findViewById(R.id.dialog_header)).getText().toString());
        // International flight sectors list both international airports.
        assertEquals(2, list(airports).getAdapter().getItemCount());
        // The search also matches the country, so "kingdom" keeps London only.
        search(airports, "kingdom", 1);
        tapRow(airports, 0, R.id.l5);
        // The field shows the airport's city, not its code.
        assertEquals("London", text(R.id.tv_sector2).getText().toString());

        choose(R.id.tv_travel_type, "Domestic");
        // Changing the travel type puts the sectors back to "Select".
        assertEquals("Select", text(R.id.tv_sector2).getText().toString());
        choose(R.id.tv_transportation, "By Flight");
        text(R.id.tv_sector1).performClick();
        Dialog domestic = ShadowDialog.getLatestDialog();
        // Domestic flights list only the domestic airport.
        assertEquals(1, list(domestic).getAdapter().getItemCount());
        tapRow(domestic, 0, R.id.l5);
        assertEquals("Riyadh", text(R.id.tv_sector1).getText().toString());

        // Only the proposed-flight list has a search box; it filters the airline names.
        text(R.id.tv_trip).performClick();
        // The trip dialog hides its search header; dismissing it lets the next getLatestDialog
        // return the proposed-flight dialog.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.header_search).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        text(R.id.tv_proposed).performClick();
        Dialog flights = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, flights.findViewById(R.id.header_search).getVisibility());
        // "NA" matches only Flynas among the three airline names, so this filter also ignores
        // case.
        search(flights, "NA", 1);
        tapRow(flights, 0, R.id.l1);
        assertEquals("Flynas", text(R.id.tv_proposed).getText().toString());
    }

    @Test
    public void checksStopAtTheFirstMissingChoiceInScreenOrder() {
        text(R.id.tv_sector1).performClick();
        // The field's toast starts with a capital letter and submit's message does not, so each is
        // checked as written.
        assertEquals("Please select travel type", ShadowToast.getTextOfLatestToast());
        submit();
        assertEquals("please select travel type", ShadowToast.getTextOfLatestToast());

        choose(R.id.tv_travel_type, "International");
        // Each submit reports only the first missing item, in the order travel type, departure,
        // arrival, trip, transportation, sector, purpose and flight.
        submit();
        assertEquals("please select departure on date", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.tv_departure_date, inDays(1));
        submit();
        assertEquals("please select arrival on date", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.tv_arrival_date, inDays(2));
        submit();
        assertEquals("please select trip details", ShadowToast.getTextOfLatestToast());
        choose(R.id.tv_trip, "Round Trip");
        submit();
        assertEquals("please select transportation type", ShadowToast.getTextOfLatestToast());
        text(R.id.tv_sector1).performClick();
        assertEquals("Please select transportation", ShadowToast.getTextOfLatestToast());

        choose(R.id.tv_transportation, "By Flight");
        submit();
        assertEquals("please select sector", ShadowToast.getTextOfLatestToast());
        MyConstants.saudiCityList.clear();
        // With the lists behind the sector dialog empty, tapping the field shows a toast instead
        // of a dialog.
        text(R.id.tv_sector1).performClick();
        assertEquals("No list found! please refresh the page.", ShadowToast.getTextOfLatestToast());
        // Setting sector texts directly bypasses the dialogs; with only the first sector set, a
        // round trip still fails the sector check.
        text(R.id.tv_sector1).setText("Jeddah");
        submit();
        assertEquals("please select sector", ShadowToast.getTextOfLatestToast());
        text(R.id.tv_sector2).setText("Cairo");
        text(R.id.tv_sector3).setText("Jeddah");
        ((EditText) activity.findViewById(R.id.et_purpose)).setText("x");
        // "x" is refused and "Training" accepted, so purpose needs more than one character.
        submit();
        assertEquals("please enter your purpose", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_purpose)).setText("Training");
        submit();
        // An international flight request still needs a proposed flight.
        assertEquals("please select flight", ShadowToast.getTextOfLatestToast());

        // A new travel type puts trip, transportation and the sectors back to "Select".
        choose(R.id.tv_travel_type, "Domestic");
        for (int id : new int[]{R.id.tv_trip, R.id.tv_transportation, R.id.tv_sector1, R.id.tv_sector2, R.id.tv_sector3}) {
            assertEquals("Select", text(id).getText().toString());
        }
        // After the reset, the first missing item is trip details again.
        submit();
        assertEquals("please select trip details", ShadowToast.getTextOfLatestToast());
    }
}
