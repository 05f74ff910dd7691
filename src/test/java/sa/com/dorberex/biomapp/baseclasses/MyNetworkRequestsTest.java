/*
 * Tests MyNetworkRequests against a loopback HttpServer that records each request's method, URI
 * and body and answers with the reply the test has set. Probe is a minimal BaseActivity whose
 * url_done preference points at the server. Probe stores the response, request code and calling
 * thread it is handed. await polls until that callback has run. The tests cover a success payload
 * read back through Gson, a server refusal, and an unreachable server.
 */
package sa.com.dorberex.biomapp.baseclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.model.LeaveListData;

/** The leave screens' transport: form POST to url_done + endpoint, reply back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class MyNetworkRequestsTest {

    /** A leave-screen-like activity that records the reply it is handed. */
    public static class Probe extends BaseActivity {
        /**
         * Written in the callback and read by the test once await returns; thread lets the test
         * check which thread delivered the reply.
         */
        Response response;
        int requestCode;
        Thread thread;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, since Android applies a theme only if it is set before
            // the views are created.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutResourceId() {
            // A platform layout, so Probe needs no layout of its own.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onResponseRecieved(Response response, int requestCode) {
            // The base handling runs first; only then is the reply recorded.
            super.onResponseRecieved(response, requestCode);
            this.response = response;
            this.requestCode = requestCode;
            this.thread = Thread.currentThread();
        }
    }

    private HttpServer server;
    private String base;
    /**
     * Volatile because the server thread writes received and reads reply while the test thread
     * does the reverse.
     */
    private volatile String received;
    private volatile String reply;
    private Probe probe;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Each test sets reply before it sends a request.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Stored as url_done at 509; MyNetworkRequests adds the endpoint, giving
        // /hr/LeaveRequestList.get.php.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/hr/";
        probe = Robolectric.buildActivity(Probe.class).setup().get();
        MyPefDatabase.saveInDB(probe, "url_done", base);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The reply arrives on a worker thread and is posted to the main looper. The loop idles that
     * looper and sleeps 10 ms of real time, for up to 10 seconds.
     */
    private Response await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (probe.response == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", probe.response);
        return probe.response;
    }

    @Test
    public void postsTheFormToTheStoredUrlAndHandsTheReplyBackOnTheMainThread() throws Exception {
        reply = "{\"error\":false,\"error_code\":200,\"error_description\":\"Leave requests\","
                + "\"data\":{\"leave_list\":[{\"id\":7,\"leave_type\":\"CL\",\"total_days\":\"2\"}]}}";
        HashMap<String, String> params = new HashMap<>();
        params.put("EMP_CODE", "E 1001");

        new MyNetworkRequests(probe).getResponse(params, "LeaveRequestList.get.php", 5);
        Response response = await();

        // The form is URL-encoded, so the space in E 1001 is sent as +.
        assertEquals("POST /hr/LeaveRequestList.get.php EMP_CODE=E+1001", received);
        assertEquals(5, probe.requestCode);
        assertSame(Looper.getMainLooper().getThread(), probe.thread);
        assertEquals(200, response.getErrorCode());
        // The payload goes back through Gson the way the screens read it; numbers keep their text.
        LeaveListData data = probe.my_gson.fromJson(probe.my_gson.toJson(response.getData()), LeaveListData.class);
        assertEquals("7", data.getLeaveList().get(0).getId());
        assertEquals("CL", data.getLeaveList().get(0).getLeaveType());
    }

    @Test
    public void aRefusalCarriesTheServersCodeAndDescription() throws Exception {
        reply = "{\"error\":true,\"error_code\":100,\"error_description\":\"Unknown employee\"}";

        // The overload without parameters sends an empty body, so the recorded line ends in a
        // space.
        new MyNetworkRequests(probe).getResponse("LeaveType.get.php", 0);
        Response response = await();

        assertEquals("POST /hr/LeaveType.get.php ", received);
        assertEquals(100, response.getErrorCode());
        assertEquals("Unknown employee", response.getErrorDescription());
    }

    @Test
    public void noServerGivesAFailureWithTheServerErrorText() throws Exception {
        // Stopped before the request, so the connection fails and the reply has error code 0 and
        // the server_error text.
        server.stop(0);

        new MyNetworkRequests(probe).getResponse("LeaveType.get.php", 3);
        Response response = await();

        assertEquals(3, probe.requestCode);
        assertEquals(0, response.getErrorCode());
        assertEquals(probe.getString(R.string.server_error), response.getErrorDescription());
    }
}
