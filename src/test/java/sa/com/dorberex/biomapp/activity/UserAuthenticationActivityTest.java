/*
 * Robolectric tests of UserAuthenticationActivity, built after save_url is stored so the screen
 * can show it. authenticate fills the unique id and key fields and taps the Authenticate button by
 * its label. The tests cover the length checks, the native key step that well-formed input
 * reaches, and the Edit URL dialog that clears the stored URL and returns to SetupActivity.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;

/** The licence check (unique id + key) stays in force; the edit-URL way back to the set-up. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthenticationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private UserAuthenticationActivity activity;

    @Before
    public void setUp() {
        // Must be saved before the activity is built, since the test at 232 expects tv_url to show
        // it from creation.
        MyPefDatabase.saveInDB(app, "save_url", "http://127.0.0.1/hr");
        activity = Robolectric.buildActivity(UserAuthenticationActivity.class).setup().get();
    }

    private void authenticate(String id, String key) {
        ((EditText) activity.findViewById(R.id.et_unique_id)).setText(id);
        ((EditText) activity.findViewById(R.id.et_key)).setText(key);
        Screen.tap(activity, "Authenticate");
    }

    @Test
    public void shortIdOrKeyIsRefusedAndTheKeyIsUpperCased() {
        assertEquals("http://127.0.0.1/hr", ((TextView) activity.findViewById(R.id.tv_url)).getText().toString());
        // A 3-character id is refused; a 4-character id passes at 235. The key is then upper-cased
        // in the field and refused at 4 characters.
        authenticate("123", "ABCDE");
        assertEquals("Please enter valid unique id", ShadowToast.getTextOfLatestToast());
        authenticate("1234", "abcd");
        assertEquals("ABCD", ((EditText) activity.findViewById(R.id.et_key)).getText().toString());
        assertEquals("Please enter valid key", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wellFormedIdAndKeyReachTheHiddenNumbersAndAreNeverAccepted() {
        // Under Robolectric the native getNumKey1 cannot be linked, so the click ends in
        // UnsatisfiedLinkError. Getting there shows that both inputs passed the length checks.
        try {
            authenticate("123456", "MTIZNDU");
            fail("the hidden getNumKey1 returned");
        } catch (UnsatisfiedLinkError expected) {
            assertTrue(expected.getMessage().contains("getNumKey1"));
        }
        // After the error, no success flag is stored and no next screen is started.
        assertNotEquals("success", MyPefDatabase.getFromDB(app, "user_auth"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editUrlAsksThenReturnsToSetupWithTheUrl() {
        Screen.tap(activity, "Edit URL");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure, you want to edit app url", shadowOf(dialog).getMessage().toString());
        // The positive button clears save_url to an empty string and finishes this screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", MyPefDatabase.getFromDB(app, "save_url"));
        assertTrue(activity.isFinishing());
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());
        // The preference is now empty, so the URL shown in et_url at 264 has to come from the
        // intent that SetupActivity was started with.
        SetupActivity next = Robolectric.buildActivity(SetupActivity.class, setup).setup().get();
        assertEquals("http://127.0.0.1/hr", ((EditText) next.findViewById(R.id.et_url)).getText().toString());
    }
}
