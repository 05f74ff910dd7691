/*
 * Covers the entry screens: the links between welcome, login and sign-up, the order of the form
 * checks, the camera photo on sign-up, and what happens once a request reaches its hidden step.
 * setUp stores setup prefs pointing at a local address and clears two static MyConstants fields,
 * because statics outlive a single test. The HiddenStep rule lets a test wait, by step name, until
 * the request has stopped there. After that, chatSignInAndRegisterFail delivers a server success
 * to the screen's handler, with a chat account already holding a different password.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import sa.com.dorberex.biomapp.HiddenStep;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.CameraUtils;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** Welcome, login and sign-up: their links, validation, the photo and the hidden-path requests. */
@RunWith(RobolectricTestRunner.class)
public class LoginSignUpTest {

    /**
     * The intent action under which Robolectric records a runtime permission request as a started
     * activity.
     */
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its await method blocks until the request stops at the named step, here "getMainKey".
     */
    @Rule
    public final HiddenStep hidden = new HiddenStep();

    @Before
    public void setUp() {
        // Marks setup as done and points the app at port 9 on the local machine.
        TestPrefs.setUpDone(app, "http://127.0.0.1:9/hr/");
        // Both fields are static and are changed by these screens, so they are reset before each
        // test.
        MyConstants.isFinishActivity = false;
        MyConstants.imageFinalPath = null;
    }

    /**
     * Asserts that the screen finishes itself when it moves on, then returns the class name of the
     * activity it started.
     */
    private static String next(Activity from) {
        assertTrue(from.isFinishing());
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void welcomeLoginAndSignUpLinkToEachOther() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Screen.tap finds the control by its visible label and taps it.
        Screen.tap(welcome, "Login");
        assertEquals(LoginActivity.class.getName(), next(welcome));
        // A fresh welcome screen is built, because the first one has already finished.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screen.tap(welcome, "Sign Up");
        assertEquals(SignUpActivity.class.getName(), next(welcome));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screen.tap(login, "New user? Sign up");
        assertEquals(SignUpActivity.class.getName(), next(login));
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Screen.tap(signUp, "Already registered? Login");
        assertEquals(LoginActivity.class.getName(), next(signUp));
        // The flag was cleared in setUp, so only the taps in this test can have set it.
        assertTrue(MyConstants.isFinishActivity);
    }

    @Test
    public void loginChecksItsFieldsThenStopsAtItsHiddenPath() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each tap with a field still empty shows that field's message in a snackbar. User id is
        // checked before password.
        Screen.tap(login, "Login");
        assertEquals("Enter user id", Screen.snackbar(login));
        type(login, R.id.et_user_id, "E100");
        Screen.tap(login, "Login");
        assertEquals("Enter password", Screen.snackbar(login));
        type(login, R.id.et_password, "secret");
        Screen.tap(login, "Login");
        // With both fields filled, the login request goes as far as the getMainKey step, and the
        // test waits for it there.
        hidden.await("getMainKey");
        // Stopped there, the screen neither records a completed login nor starts another screen.
        assertNull(MyPefDatabase.getFromDB(app, "logindone"));
        assertNull(shadowOf(login).getNextStartedActivity());
        chatSignInAndRegisterFail(login);
    }

    /** The server accepts, but the chat account has another password: signing in and creating it both fail. */
    private void chatSignInAndRegisterFail(Activity screen) {
        // The stored email becomes the chat sign-in address.
        MyPefDatabase.saveInDB(app, "EMAIL", "sara@example.com");
        FirebaseAuth.reset();
        // The chat account already exists with a different password, so signing in with the app's
        // password fails, and creating the account fails as well.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("sara@example.com", "another-password");
        // Hands result code 1 to the screen's respHandler, as a successful server reply would.
        AttendanceFixture.reply(screen, "respHandler", 1);
        // The progress dialog is closed, and the chat error is shown as a toast.
        assertFalse(((Dialog) AttendanceFixture.field(screen, "mDialog")).isShowing());
        assertEquals("This email address already has an account.", ShadowToast.getTextOfLatestToast());
        assertNull(MyPefDatabase.getFromDB(app, "logindone"));
    }

    @Test
    public void signUpShowsEachValidationMessageInTurnThenStopsAtItsHiddenPath() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each row gives the message expected on tapping Sign Up, the id name of the field to fill
        // next, and the text to type into it. For example, "sara@" clears the empty-email message
        // but then yields "Enter valid email id". Likewise "pass2" then yields "Password not
        // match" until the confirm field is set to "pass1".
        String[][] steps = {
                {"Enter employee code", "et_emp_code", "E100"},
                {"Enter full name", "et_full_name", "Sara Ali"},
                {"Enter mobile number", "et_mobile_number", "0500000000"},
                {"Enter email", "et_email", "sara@"},
                {"Enter valid email id", "et_email", "sara@example.com"},
                {"Select country", "et_country", "Saudi Arabia"},
                {"Enter password", "et_password", "pass1"},
                {"Enter confirm password", "et_confirm_password", "pass2"},
                {"Password not match", "et_confirm_password", "pass1"},
        };
        for (String[] step : steps) {
            Screen.tap(signUp, "Sign Up");
            assertEquals(step[0], Screen.snackbar(signUp));
            // Turns the id name from the table into its resource id within the app's package.
            type(signUp, signUp.getResources().getIdentifier(step[1], "id", signUp.getPackageName()), step[2]);
        }
        // Every field now passes its check, so this tap sends the sign-up request.
        Screen.tap(signUp, "Sign Up");
        hidden.await("getMainKey");
        assertNull(MyPefDatabase.getFromDB(app, "logindone"));
        chatSignInAndRegisterFail(signUp);
    }

    @Test
    public void employeeLookupNeedsACodeThenStopsAtItsHiddenPath() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        EditText code = signUp.findViewById(R.id.et_emp_code);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP one pixel inside the field's right edge lands on the trailing icon, which
        // starts the employee lookup.
        MotionEvent tapIcon = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, code.getRight() - 1, 1, 0);
        // A one-character code is refused with the same toast as an empty one.
        code.setText("1");
        code.dispatchTouchEvent(tapIcon);
        assertEquals("Enter employee code", ShadowToast.getTextOfLatestToast());
        // A longer code passes the check, and the lookup request goes on to the getMainKey step.
        code.setText("E100");
        code.dispatchTouchEvent(tapIcon);
        hidden.await("getMainKey");
    }

    @Test
    public void photoIsTakenThroughTheFileProviderAndStoredCompressed() throws Exception {
        // FileProvider keeps the first test's files folder; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be opened by reflection before it can be
        // cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the screen finds a camera to
        // send its capture intent to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();

        // Without the CAMERA permission, the first tap only asks for it.
        Screen.tap(signUp, "Capture Image");
        assertEquals(Manifest.permission.CAMERA, shadowOf(signUp).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PERMISSION_REQUEST, shadowOf(signUp).getNextStartedActivityForResult().intent.getAction());

        // Once the permission is granted, the same tap starts the capture for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Screen.tap(signUp, "Capture Image");
        ShadowActivity.IntentForResult capture = shadowOf(signUp).getNextStartedActivityForResult();
        // The output Uri comes from the app's FileProvider authority. Its last path segment is the
        // file name inside the media directory.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("sa.com.dorberex.biomapp.provider", photo.getAuthority());
        File shot = new File(CameraUtils.getMediaDirectory(app), photo.getLastPathSegment());
        // Writes an image where the camera app would have saved the shot.
        CapturedPhoto.write(shot);
        // Returning RESULT_OK makes the screen process that file and update its label.
        shadowOf(signUp).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("Image Captured", ((TextView) signUp.findViewById(R.id.tv_capture)).getText().toString());
        // imageFinalPath names the stored copy of the photo, and that file must exist.
        assertTrue(new File(MyConstants.imageFinalPath).exists());
    }
}
