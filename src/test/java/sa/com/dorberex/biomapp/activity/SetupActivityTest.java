/*
 * Builds a fresh set-up screen for each test and drives it through enter, which types into the URL
 * field and taps Next by its label. One test follows a padded URL containing a space to its
 * confirmation text, accepts it and waits for the check. It then requires a progress dialog, no
 * saved URL and no next screen. The other test refuses a blank entry by toast and, with no active
 * network, shows the network error instead of starting progress.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sa.com.dorberex.biomapp.HiddenStep;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.progressdialog.SimpleArcDialog;

/** Server set-up: the URL is trimmed, encoded and confirmed; its check takes its path from getKey. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SetupActivity activity;
    @Rule
    public final HiddenStep hidden = new HiddenStep();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    /**
     * setText replaces the field's content, so each call enters only its own URL.
     */
    private void enter(String url) {
        ((EditText) activity.findViewById(R.id.et_url)).setText(url);
        Screen.tap(activity, "Next");
    }

    @Test
    public void confirmedUrlIsCheckedWithTheHiddenPathAndNotSavedBeforeThat() throws Exception {
        // The message below shows the spaces at both ends trimmed and the inner space encoded as
        // %20, so both steps happen before confirmation.
        enter("  http://my host/hr ");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure for this url?\nhttp://my%20host/hr", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        hidden.await("getKey");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleArcDialog);
        // While the check is held at its hidden point, save_url is still unset and no screen has
        // been started.
        assertNull(MyPefDatabase.getFromDB(app, "save_url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyUrlAndNoNetworkAreRefused() {
        // Spaces only count as empty: a toast appears and no confirmation dialog is created.
        enter("   ");
        assertEquals("Enter valid url", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow ConnectivityManager report no connection for the
        // next confirmed URL.
        shadowOf(cm).setActiveNetworkInfo(null);
        enter("http://127.0.0.1/hr");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click arrives through a Handler message, so the toast exists only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the confirmation, so the check is that it is not a
        // SimpleArcDialog rather than that none exists.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SimpleArcDialog);
    }
}
