/*
 * Builds SplashActivity with a chosen launch intent, advances the main looper past its delay and
 * reads which screen it started. route asserts that the splash finishes and returns the started
 * intent, and target reduces that to a class name. The tests cover the wait, the storing of the
 * device id and token, and how stored preferences choose among set-up, authentication, welcome and
 * home. They also cover how push extras pick their screens once logged in, and how the change-URL
 * flag or an unfinished set-up wins over the sections tried.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.chats.Chat_Home_Activity;
import sa.com.dorberex.biomapp.database.MyPefDatabase;

/** Launch routing: the default route by the stored preferences and the push extras' sections. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pairs alternate key and value: push("section", "0", "month", "3") gives section=0 and
     * month=3. An odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Intent push(String... pairs) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    /** Launches the splash with the intent, lets its delay pass and returns where it routed. */
    private static Intent route(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 1500 ms covers the whole delay; the first test shows nothing is started at 1400 ms and
        // the route is present 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The splash must have called finish after routing.
        assertTrue(splash.isFinishing());
        // Returns null if nothing was started, so target would then fail with
        // NullPointerException.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String target(Intent launch) {
        return route(launch).getComponent().getClassName();
    }

    @Test
    public void freshInstallWaitsThenOpensSetupAndStoresDeviceIdAndToken() {
        // The shadow secure settings supply the ANDROID_ID the splash stores as deviceId.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SetupActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("a1b2c3", MyPefDatabase.getFromDB(app, "deviceId"));
        // Only the presence of the token is required; its value is not fixed.
        assertNotNull(MyPefDatabase.getFromDB(app, "firebase-token"));
    }

    @Test
    public void defaultRouteFollowsSetupLicenceAndLogin() {
        // Example: save_url "abcde" still routes to set-up while "abcdef" routes to
        // authentication, so the decision depends on the stored value, not only on the key being
        // set.
        MyPefDatabase.saveInDB(app, "save_url", "abcde");
        assertEquals(SetupActivity.class.getName(), target(new Intent()));
        MyPefDatabase.saveInDB(app, "save_url", "abcdef");
        assertEquals(UserAuthenticationActivity.class.getName(), target(new Intent()));
        // setUpDone and then loggedIn each advance the stored state one stage: first welcome, then
        // home.
        TestPrefs.setUpDone(app, "http://127.0.0.1:9/hr/");
        assertEquals(WelcomeActivity.class.getName(), target(new Intent()));
        TestPrefs.loggedIn(app, "http://127.0.0.1:9/hr/");
        assertEquals(HomeActivity.class.getName(), target(new Intent()));
        // Settings' "change URL" sends every start back to the set-up first.
        MyPefDatabase.saveInDB(app, "from_change_url", "true");
        // The flag overrides the default route and a chat push with section 111 alike.
        assertEquals(SetupActivity.class.getName(), target(new Intent()));
        assertEquals(SetupActivity.class.getName(), target(push("section", "111", "uid", "u1")));
    }

    @Test
    public void pushSectionsOpenTheirScreensOnceLoggedIn() {
        TestPrefs.loggedIn(app, "http://127.0.0.1:9/hr/");
        // Section 0 with emp_type employee opens GoingOutActivity, while with manager it opens
        // NotificationRequestActivity; section and month are passed on as extras.
        Intent employee = route(push("section", "0", "month", "3", "emp_type", "employee"));
        assertEquals(GoingOutActivity.class.getName(), employee.getComponent().getClassName());
        assertEquals("0", employee.getStringExtra("section"));
        assertEquals("3", employee.getStringExtra("month"));
        Intent manager = route(push("section", "0", "month", "3", "emp_type", "manager"));
        assertEquals(NotificationRequestActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals("0", manager.getStringExtra("section"));
        // Section 111 opens the chat screen carrying the uid extra.
        Intent chat = route(push("section", "111", "uid", "u7"));
        assertEquals(Chat_Home_Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u7", chat.getStringExtra("uid"));
        // Travel ("1") and any other section take the default route.
        assertEquals(HomeActivity.class.getName(), target(push("section", "1")));
        assertEquals(HomeActivity.class.getName(), target(push("title", "x")));
    }

    @Test
    public void pushSectionsStillPassTheLicenceAndLogin() {
        // Without save_url, even a push section goes to set-up.
        assertEquals(SetupActivity.class.getName(), target(push("section", "0", "emp_type", "employee")));
        MyPefDatabase.saveInDB(app, "save_url", "http://127.0.0.1/hr");
        // With a URL stored but set-up not done, sections 111 and 1 both go to authentication.
        assertEquals(UserAuthenticationActivity.class.getName(), target(push("section", "111")));
        assertEquals(UserAuthenticationActivity.class.getName(), target(push("section", "1")));
        TestPrefs.setUpDone(app, "http://127.0.0.1:9/hr/");
        // After set-up but before login, both emp_type values go to welcome.
        assertEquals(WelcomeActivity.class.getName(), target(push("section", "0", "emp_type", "manager")));
        assertEquals(WelcomeActivity.class.getName(), target(push("section", "0", "emp_type", "employee")));
    }
}
