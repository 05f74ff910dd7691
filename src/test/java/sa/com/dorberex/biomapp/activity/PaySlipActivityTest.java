/*
 * Tests the pay slip screen: the month and year pickers, the date range sent for the chosen month,
 * and how the slip or the no-record text is shown. A call to callPaySlipData starts a worker that
 * stops at its hidden path, and stoppedWorker returns that thread. Its captured values are read as
 * fields named val$from, val$to and val$salaryPeriod. The reply is set into the private response
 * field and delivered to respHandler. Opening the PDF is tested by writing the export files
 * directly and then invoking the private openPdfFile.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.field;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.reply;
import static sa.com.dorberex.biomapp.activity.AttendanceFixture.stoppedWorker;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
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
public class PaySlipActivityTest {
    @Rule
    public final TestRule workers = AttendanceFixture.workers();
    /**
     * A minimal HTML slip whose body must reach the WebView unchanged.
     */
    private static final String SLIP = "<html><body><h1>Pay slip</h1><p>Net pay 12000</p></body></html>";

    @Before
    public void setUp() {
        TestPrefs.loggedIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/hr/");
    }

    /**
     * Writes the private response field, which the handler reads when code 1 arrives.
     */
    private static void setResponse(PaySlipActivity activity, String body) throws Exception {
        java.lang.reflect.Field response = PaySlipActivity.class.getDeclaredField("response");
        response.setAccessible(true);
        response.set(activity, body);
    }

    @Test
    public void chosenMonthsSlipIsShownExportedAsPdfAndOpened() throws Exception {
        PaySlipActivity activity = Robolectric.buildActivity(PaySlipActivity.class).setup().get();
        Spinner months = activity.findViewById(R.id.spinner_months);
        Spinner years = activity.findViewById(R.id.spinner_years);
        // The current month and year are preselected.
        assertEquals(MyConstants.getCurrentMonths(), months.getSelectedItem());
        assertEquals(String.valueOf(MyConstants.getCurrentYear()), years.getSelectedItem());

        // The year list ends with the current year, so the entry before it is last year. Month
        // index 1 is February.
        int year = MyConstants.getCurrentYear() - 1;
        years.setSelection(years.getCount() - 2);
        months.setSelection(1);
        activity.callPaySlipData(null);
        Thread fetch = stoppedWorker();
        // February ends on the 29th in a year divisible by four, and on the 28th otherwise.
        String feb = year % 4 == 0 ? "29" : "28";
        assertEquals("1-Feb-" + year, field(fetch, "val$from"));
        assertEquals(feb + "-Feb-" + year, field(fetch, "val$to"));
        // The salary period is the short month and the last two digits of the year.
        assertEquals("Feb-" + String.valueOf(year).substring(2), field(fetch, "val$salaryPeriod"));

        setResponse(activity, SLIP);
        reply(activity, "respHandler", 1);
        WebView page = activity.findViewById(R.id.pay_slip_webview);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The reply is loaded as HTML data, unchanged, into the now visible WebView.
        assertEquals(SLIP, shadowOf(page).getLastLoadDataWithBaseURL().data);

        // MyConstants.createWebPrintJob writes through android.graphics.pdf.PdfDocument, which has
        // no implementation under Robolectric (startPage: "document is closed!"). The files it
        // leaves are put in place here; the screen then opens the one of the shown month.
        File folder = new File(Environment.getExternalStorageDirectory(), "TimeKeeping");
        // mkdirs returning true shows that the folder did not exist before this test.
        assertTrue(folder.mkdirs());
        File pdf = new File(folder, "PaySlip_Feb_" + year + ".pdf");
        // Only a PDF header is written, since opening the file does not read its contents.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes("ISO-8859-1"));
        // A second month's file is present, so opening the right one shows the name is matched to
        // the month on screen.
        Files.write(new File(folder, "PaySlip_Mar_" + year + ".pdf").toPath(), "%PDF-1.4".getBytes("ISO-8859-1"));
        java.lang.reflect.Method openPdf = PaySlipActivity.class.getDeclaredMethod("openPdfFile");
        openPdf.setAccessible(true);
        openPdf.invoke(activity);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is opened as ACTION_VIEW on its file Uri, with type application/pdf.
        assertEquals(Uri.fromFile(pdf), open.getData());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void noRecordReplyShowsMessageAndExportAsksForASearch() throws Exception {
        PaySlipActivity activity = Robolectric.buildActivity(PaySlipActivity.class).setup().get();
        // A reply containing the no_record text hides the WebView and shows a message naming the
        // user instead.
        setResponse(activity, "<p>" + activity.getString(R.string.no_record) + "</p>");
        reply(activity, "respHandler", 1);
        assertEquals(View.GONE, activity.findViewById(R.id.pay_slip_webview).getVisibility());
        assertEquals("No pay slip was found for Sara Ali", ((TextView) activity.findViewById(R.id.msg)).getText().toString());
        View save = activity.findViewById(R.id.msg);
        // With no slip shown, saving only asks for a search first, through a snackbar that appears
        // after the looper idles.
        activity.callSavePaySlipAsImage(save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please search pay slip",
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
