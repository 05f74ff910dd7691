/*
 * Starts a loopback HttpServer on a free port and calls ServerPageNew's request helpers against
 * it. The "/" context echoes method, URI and body, so each reply shows exactly what was sent.
 * "/cut" breaks a chunked reply midway. A raw socket test splits a fixed-length body across two
 * writes. Another test stops the server to see the error text returned when nothing listens.
 */
package sa.com.dorberex.biomapp.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transport every request uses: the form POST and the GET, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class ServerPageNewTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so parallel runs do not clash.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                // Echo format is "<method> <uri> <body>". A GET with no body therefore ends in a
                // trailing space.
                body = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/cut", exchange -> {
            // A length of 0 makes the reply chunked. Throwing after the first chunk drops the
            // connection before the closing chunk.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("partial".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            throw new IOException("connection drops before the last chunk");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formPostSendsTheFieldsAndReturnsTheReply() {
        List<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("emp_code", "E 1"));
        data.add(new BasicNameValuePair("device_type", "android"));
        // Fields are form-encoded in list order, and the space in "E 1" becomes "+".
        assertEquals("POST /form.php emp_code=E+1&device_type=android",
                ServerPageNew.httpConnect(base + "/form.php", data));
    }

    @Test
    public void getEncodesSpacesInThePath() {
        // The space in the path is sent as %20, and the echoed GET body is empty.
        assertEquals("GET /a%20b/c.php ", ServerPageNew.getData(base + "/a b/c.php"));
    }

    @Test
    public void getReturnsTheErrorMessageWhenNothingListens() throws IOException {
        // With the server stopped, the connection is refused. getData returns the exception
        // message instead of throwing.
        server.stop(0);
        String reply = ServerPageNew.getData(base + "/x");
        assertTrue(reply, reply.contains("refused"));
    }

    @Test
    public void formPostKeepsWhatArrivedBeforeAChunkedReplyBroke() {
        List<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("emp_code", "E1"));
        // The bytes received before the break are returned instead of an error.
        assertEquals("partial", ServerPageNew.httpConnect(base + "/cut", data));
    }

    @Test
    public void postReadsTheWholeBodyWhenItArrivesInTwoParts() throws IOException {
        // A plain socket is used instead of HttpServer so the body can be split with a pause
        // between its two halves.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = listener.accept(); OutputStream out = s.getOutputStream()) {
                    s.setSoTimeout(5000);
                    // Content-Length is 10, but only 5 bytes ("first") are sent at first. The
                    // other 5 ("-half") follow after 300 ms.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\nConnection: close\r\n\r\nfirst".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    Thread.sleep(300);
                    out.write("-half".getBytes(StandardCharsets.US_ASCII));
                    s.shutdownOutput();
                    // Reads until the client closes, so the socket is not torn down while the
                    // client is still reading.
                    s.getInputStream().readAllBytes();
                } catch (Exception e) {
                    // the reply below shows what arrived
                }
            }).start();
            // The reply must be both parts joined, so a single read would not be enough.
            assertEquals("first-half", ServerPageNew.httpPostConnect("http://127.0.0.1:" + listener.getLocalPort()
                    + "/p.php", "emp_code=E1", "application/x-www-form-urlencoded"));
        }
    }
}
