/*
 * Runs face enrolment end to end under Robolectric. A stored employee list feeds the code
 * autocomplete, and captured photos are added and removed through onActivityResult and the
 * gallery's remove button. A loopback HttpServer records each upload after face_url points the
 * activity at it. hidden.await is called with the getMainKey step name twice: once after start-up
 * and once after Submit, before the uploads are counted.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.com.dorberex.biomapp.HiddenStep;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** Face enrolment: the kept employee list, the local image store, then the uploads. */
@RunWith(RobolectricTestRunner.class)
public class UserRegistrationActivityNewTest {
    @Rule
    public final HiddenStep hidden = new HiddenStep();
    private HttpServer faceServer;

    /**
     * The server is created only partway through the test, hence the null check. stop(0) closes it
     * without a delay.
     */
    @After
    public void stopServer() {
        if (faceServer != null) {
            faceServer.stop(0);
        }
    }

    @Test
    public void picksEmployeeKeepsAndRemovesImagesThenUploadsThemBeforeHiddenRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestPrefs.loggedIn(app, "http://127.0.0.1:9/");
        // The list must be stored before the activity is built. The adapter keeps the stored
        // order, so index 1 is the second entry.
        MyConstants.saveInDBUserInformatiomList(app, "user_information_list", Arrays.asList("E200-Omar Saleh", "E201-Huda Ali"));
        UserRegistrationActivityNew enrol = Robolectric.buildActivity(UserRegistrationActivityNew.class).setup().get();
        AutoCompleteTextView employee = enrol.findViewById(R.id.et_employee_code);
        assertEquals(2, employee.getAdapter().getCount());
        assertEquals("E201-Huda Ali", employee.getAdapter().getItem(1));
        hidden.await("UserRegistrationActivityNew.getMainKey"); // the fresh list

        View noImages = enrol.findViewById(R.id.tv_no_images);
        assertEquals(View.VISIBLE, noImages.getVisibility());
        // CapturedPhoto prepares the named photo, then RESULT_OK with request code 0 and no data
        // makes the activity take it in.
        CapturedPhoto.taken(enrol, "IMG_1.jpg");
        enrol.onActivityResult(0, Activity.RESULT_OK, null);
        CapturedPhoto.taken(enrol, "IMG_2.jpg");
        enrol.onActivityResult(0, Activity.RESULT_OK, null);
        RecyclerView gallery = enrol.findViewById(R.id.rl_user_images);
        // Idling lets the RecyclerView lay out its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, gallery.getChildCount());
        assertEquals(View.GONE, noImages.getVisibility());
        // Removing the first image leaves IMG_2, stored under a name ending in
        // compressed_IMG_2.jpg.
        gallery.getChildAt(0).findViewById(R.id.iv_remove_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gallery.getChildCount());
        assertTrue(MyConstants.userRegisterImageDataList.get(0).getImage_name().endsWith("compressed_IMG_2.jpg"));

        // Synchronized because the server's handler adds to it on its own thread while the test
        // reads it.
        final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free port, which is read back at 359.
        faceServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        faceServer.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // ISO-8859-1 maps every byte to one character, so the multipart body holding image
            // bytes can be searched as text.
            uploads.add(exchange.getRequestURI().getPath() + " " + body.toString("ISO-8859-1"));
            byte[] reply = "{\"success\":true,\"id\":\"E100\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        faceServer.start();
        MyPefDatabase.saveInDB(app, "face_url", "http://127.0.0.1:" + faceServer.getAddress().getPort() + "/face/");
        employee.setText("E200-Omar Saleh");
        HomeActivityTest.viewWithText(enrol, "Submit").performClick();
        hidden.await("UserRegistrationActivityNew.getMainKey"); // the enrolment record
        // One upload only: the removed image is not sent.
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).startsWith("/face/ "));
        // The file goes as a multipart part named file, under the compressed name.
        assertTrue(uploads.get(0).contains("name=\"file\"; filename=\"compressed_IMG_2.jpg\""));
    }
}
