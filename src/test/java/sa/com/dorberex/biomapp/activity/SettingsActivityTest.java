/*
 * Seeds a logged-in user, opens settings and checks the shown URL and name. It then taps "Change
 * URL" and accepts the confirmation dialog. The test requires a stored flag and a start of the
 * set-up screen.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.database.MyPefDatabase;

/** Settings shows the server URL and, once confirmed, sends the user back to set-up to change it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void showsUrlAndConfirmedChangeOpensSetUp() {
        Context app = RuntimeEnvironment.getApplication();
        TestPrefs.loggedIn(app, "http://127.0.0.1:9/");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The expected text differs from the base URL given to loggedIn, so the screen does not
        // show that argument as passed.
        assertEquals("http://127.0.0.1/hr", ((TextView) settings.findViewById(R.id.tvUrl)).getText().toString());
        assertEquals("Sara Ali", ((TextView) settings.findViewById(R.id.name)).getText().toString());
        HomeActivityTest.viewWithText(settings, "Change URL").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // AlertDialog delivers button clicks through a Handler message, so the main looper is
        // idled before the flag and the started activity are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This flag is the one SplashActivityTest shows sending every later start back to set-up.
        assertEquals("true", MyPefDatabase.getFromDB(app, "from_change_url"));
        assertEquals(SetupActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
