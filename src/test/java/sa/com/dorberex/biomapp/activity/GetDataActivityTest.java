/*
 * Checks that the profile summary screen shows the logged-in employee's name and code, and that
 * the drawer's profile entry starts ProfileActivity. The login is seeded first, then the screen is
 * built and the drawer entry is tapped.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.TestPrefs;

/** The profile summary: name and code, and its drawer goes straight to the screens. */
@RunWith(RobolectricTestRunner.class)
public class GetDataActivityTest {
    @Test
    public void showsNameAndCodeAndDrawerOpensProfile() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeded before setup(), which runs the screen's creation, so the name and code asserted
        // below come from this login.
        TestPrefs.loggedIn(app, "http://127.0.0.1:9/");
        GetDataActivity summary = Robolectric.buildActivity(GetDataActivity.class).setup().get();
        assertEquals("Sara Ali", ((TextView) summary.findViewById(R.id.name)).getText().toString());
        assertEquals("E100", ((TextView) summary.findViewById(R.id.emp_code)).getText().toString());
        HomeActivityTest.viewWithText(summary, app.getString(R.string.menu_profile)).performClick();
        // Advances the main looper's clock so that work the click posted for later runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ProfileActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }
}
