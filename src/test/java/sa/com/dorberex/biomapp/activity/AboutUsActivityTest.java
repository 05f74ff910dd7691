/*
 * Checks that About us, opened with a logged-in profile, starts its page request on a background
 * thread that reaches the native getMainKey call.
 */
package sa.com.dorberex.biomapp.activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.com.dorberex.biomapp.HiddenStep;
import sa.com.dorberex.biomapp.TestPrefs;

/** About us fetches its page at once; the request's path is hidden. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Rule
    public final HiddenStep hidden = new HiddenStep();

    @Test
    public void fetchStopsAtHiddenPath() throws Exception {
        // The saved server URL points at port 9 on the local host.
        TestPrefs.loggedIn(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/");
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        // Returns once a thread has died calling that native method, and fails after about 5 s.
        hidden.await("AboutUsActivity.getMainKey");
    }
}
