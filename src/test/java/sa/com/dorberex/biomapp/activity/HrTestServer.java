package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import com.sun.net.httpserver.HttpServer;
import hrserver.HrServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.database.MyPefDatabase;

/** The leave tests' HR stand-in on a free loopback port, with a seeded employee logged in. */
final class HrTestServer {
    final HttpServer server;
    final String url;

    HrTestServer(String empCode) throws IOException {
        server = HrServer.start(0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hr/";
        Context context = RuntimeEnvironment.getApplication();
        TestPrefs.loggedIn(context, url);
        MyPefDatabase.saveInDB(context, "EMP_CODE", empCode);
    }

    void stop() {
        server.stop(0);
    }

    /** Posts a form straight to the server, as a second client would. */
    String post(String endpoint, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.ISO_8859_1));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The first day after today that is not in the seed's weekend (Friday, Saturday). */
    static LocalDate nextWorkingDay() {
        LocalDate d = LocalDate.now().plusDays(1);
        while (d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY) {
            d = d.plusDays(1);
        }
        return d;
    }

    /** Taps a date field and picks the day in the date picker it opens. */
    static void pick(View field, LocalDate day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
