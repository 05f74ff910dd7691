/*
 * Checks that UserSearchConnection's login and signup empty the local users and user_chat_listing
 * tables when the server returns a different employee, and keep them when the first login returns
 * E100. A loopback HttpServer answers every path with one employee JSON whose EMP_CODE is read
 * from the mutable empCode field at request time. The test switches employees by assigning that
 * field before each call. setUp points the logged-in preferences at the server and seeds one row
 * in each table.
 */
package sa.com.dorberex.biomapp.chats;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.chats.model.ChatListModel;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;

/** The local chat users and chat list are emptied when another employee logs in or signs up here. */
@RunWith(RobolectricTestRunner.class)
public class ChatTablesResetTest {
    private HttpServer server;
    /**
     * Read by the handler on each request, so a new value takes effect on the next call.
     */
    private String empCode = "E100";
    private Context context;
    private ChatDatabaseHandler db;
    /**
     * Kept as a field so the chat-list row can be seeded again before the signup check.
     */
    private final ChatListModel row = new ChatListModel();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; the preferences read the real one from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply;
            try {
                JSONObject employee = new JSONObject().put("error", false).put("error_code", 200)
                        .put("EMP_CODE", empCode).put("FULL_NAME", "Omar").put("MOB", "0511111111")
                        .put("EMAIL", "omar@example.com").put("COUNTRY", "SA").put("BU_ID", "BU2")
                        .put("PERSON_ID", "P2").put("JOB", "Analyst").put("ORGANIZATION", "HQ")
                        .put("GROUP_ID", "G1").put("VERSION", "1").put("IMG_URL", "");
                reply = employee.toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                reply = new byte[0];
            }
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        TestPrefs.loggedIn(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/hr/");
        db = new ChatDatabaseHandler(context);
        User user = new User();
        user.setUser_id("u1");
        db.saveUserLists("users", user);
        row.setFriend_email_id("x@example.com");
        db.saveChatUserLists("user_chat_listing", row);
    }

    @After
    public void tearDown() {
        // Frees the port so the next test's server starts cleanly.
        server.stop(0);
    }

    @Test
    public void anotherEmployeesLoginOrSignUpEmptiesTheChatUsersAndList() {
        UserSearchConnection connection = UserSearchConnection.getInstance();
        // A return of 1 is the result these tests expect from a successful login or signup.
        assertEquals(1, connection.sendLoginData(context, null, "login.php", "E100", "pw"));
        assertEquals(1, db.readAllUsersList().size());
        assertEquals(1, db.readAllChatList().size());

        empCode = "E200";
        assertEquals(1, connection.sendLoginData(context, null, "login.php", "E200", "pw"));
        assertEquals(0, db.readAllUsersList().size());
        assertEquals(0, db.readAllChatList().size());

        // Only the chat list is seeded again, because the signup step checks only that table.
        db.saveChatUserLists("user_chat_listing", row);
        empCode = "E300";
        assertEquals(1, connection.sendSignupData(context, null, "signup.php", "E300", "Omar", "pw",
                "omar@example.com", "0511111111", "SA"));
        assertEquals(0, db.readAllChatList().size());
    }
}
