/*
 * Feeds RemoteMessages straight into MyFireBaseMessagingService and inspects the one notification
 * it posts. The checks cover which activity the notification's tap opens, which extras travel with
 * it, and the badge counters kept in preferences. Each test starts logged in with notification
 * suppression off. Tests then change the login preferences to steer the tap target.
 */
package sa.com.dorberex.biomapp.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.google.firebase.messaging.RemoteMessage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.activity.GoingOutActivity;
import sa.com.dorberex.biomapp.activity.HomeActivity;
import sa.com.dorberex.biomapp.activity.LoginActivity;
import sa.com.dorberex.biomapp.activity.NotificationRequestActivity;
import sa.com.dorberex.biomapp.activity.UserAuthenticationActivity;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** Push: token storage, and per section the notification, its tap target and the badge counts. */
@RunWith(RobolectricTestRunner.class)
public class MyFireBaseMessagingServiceTest {
    private Context app;
    private MyFireBaseMessagingService service;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Logged-in preferences, so the default tap targets are the in-app screens rather than the
        // login steps.
        TestPrefs.loggedIn(app, "http://127.0.0.1:9/");
        // A static flag shared with the service: true suppresses chat notifications. It is reset
        // here because a previous test may leave it set.
        MyConstants.is_notification_generate = false;
        service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    /** Delivers one message and returns the intent its notification opens (null: no notification). */
    private Intent deliver(String title, String... data) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        // Clears earlier notifications so the list read below holds only this message's.
        manager.cancelAll();
        service.onMessageReceived(title == null ? new RemoteMessage(map)
                : new RemoteMessage(map, new RemoteMessage.Notification(title, "body")));
        List<Notification> shown = notifications.getAllNotifications();
        if (shown.isEmpty()) {
            return null;
        }
        assertEquals(1, shown.size());
        // A PendingIntent may carry a back stack of intents. The last one is the activity the tap
        // actually opens.
        Intent[] stack = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    private static void assertTarget(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void newTokenIsStored() {
        service.onNewToken("token-2");
        assertEquals("token-2", MyPefDatabase.getFromDB(app, "firebase-token"));
        service.onNewToken("");
        // An empty token leaves the stored token unchanged.
        assertEquals("token-2", MyPefDatabase.getFromDB(app, "firebase-token"));
    }

    @Test
    public void attendanceRequestOpensByLoginStateAndCountsPerRole() {
        Intent employee = deliver("Request", "section", "0", "month", "3", "emp_type", "employee");
        assertTarget(GoingOutActivity.class, employee);
        assertEquals("3", employee.getStringExtra("month"));
        assertEquals("0", employee.getStringExtra("section"));
        assertEquals("Request", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        MyPefDatabase.saveInDB(app, "emp_count", "4");
        deliver("Request", "section", "0", "month", "3", "emp_type", "employee");
        // emp_count is incremented as a number string, so a saved "4" becomes "5".
        assertEquals("5", MyPefDatabase.getFromDB(app, "emp_count"));

        assertTarget(NotificationRequestActivity.class, deliver("Approve", "section", "0", "month", "3", "emp_type", "manager"));
        // An absent manager_count starts from zero, so one manager message gives "1".
        assertEquals("1", MyPefDatabase.getFromDB(app, "manager_count"));

        MyPefDatabase.saveInDB(app, "logindone", "not-done");
        // With logindone no longer "done", the tap leads to login instead of the request screen.
        assertTarget(LoginActivity.class, deliver("Approve", "section", "0", "month", "3", "emp_type", "manager"));
        MyPefDatabase.saveInDB(app, "user_auth", "fail");
        // logindone is still "not-done" here, yet a failed user_auth sends the tap to
        // UserAuthenticationActivity instead of LoginActivity.
        assertTarget(UserAuthenticationActivity.class, deliver("Approve", "section", "0", "month", "3", "emp_type", "manager"));
        // Two more manager messages raise the count from 1 to 3, so counting happens whatever the
        // login state.
        assertEquals("3", MyPefDatabase.getFromDB(app, "manager_count"));
    }

    @Test
    public void travelRequestOpensHomeOrTheLoginSteps() {
        Intent home = deliver("Travel", "section", "1");
        assertTarget(HomeActivity.class, home);
        assertEquals("1", home.getStringExtra("section"));
        MyPefDatabase.saveInDB(app, "logindone", "not-done");
        assertTarget(LoginActivity.class, deliver("Travel", "section", "1"));
        MyPefDatabase.saveInDB(app, "user_auth", "fail");
        assertTarget(UserAuthenticationActivity.class, deliver("Travel", "section", "1"));
    }

    @Test
    public void chatMessageOpensTheChatUnlessTheChatIsOpen() {
        // Section "111" is a chat message. Its title comes from the data map, because no
        // notification payload is sent.
        Intent chat = deliver(null, "section", "111", "uid", "u-7", "title", "Omar", "body", "hi");
        assertTarget(Chat_Home_Activity.class, chat);
        assertEquals("u-7", chat.getStringExtra("uid"));
        assertEquals("Omar", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        MyConstants.is_notification_generate = true;
        // While the flag is set, a chat message posts no notification at all.
        assertTrue(deliver(null, "section", "111", "uid", "u-7", "title", "Omar", "body", "hi") == null);
    }
}
