/*
 * Drives the profile screen under Robolectric after seeding a logged-in user. It first reads each
 * detail field, then taps the photo so the screen asks a camera for a picture. It writes a picture
 * file where the returned content URI points and delivers the camera result. Last, it requires the
 * picture to be stored as Base64 in the preferences and waits for the HiddenStep rule to reach the
 * named point.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.TextView;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import sa.com.dorberex.biomapp.HiddenStep;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.CameraUtils;

/** Profile shows what login stored; a new photo is kept for the drawers before the hidden upload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * A JUnit rule wraps each test; the test calls its await with the point the profile code is
     * expected to reach.
     */
    @Rule
    public final HiddenStep hidden = new HiddenStep();

    /** FileProvider caches its root per process, and each test has its own files folder. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is made accessible by reflection and read with a
        // null receiver before its map is cleared.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Casts the found view to TextView, so an id naming another kind of view throws
     * ClassCastException and a missing id throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredProfileAndKeepsNewPhotoBeforeHiddenUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The preferences are seeded before the activity is built because the screen fills every
        // field below from them during setup().
        TestPrefs.loggedIn(app, "http://127.0.0.1:9/");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Sara Ali", text(profile, R.id.tv_name));
        assertEquals("Engineer", text(profile, R.id.tv_role));
        assertEquals("E100", text(profile, R.id.tv_empCode));
        assertEquals("Saudi Arabia", text(profile, R.id.tv_country));
        assertEquals("sara@example.com", text(profile, R.id.tv_email));
        assertEquals("HQ", text(profile, R.id.tv_organization));
        assertEquals("BU1", text(profile, R.id.tv_bu_id));
        assertEquals("P100", text(profile, R.id.tv_person_id));
        assertEquals("0500000000", text(profile, R.id.tv_mobile_number));
        assertEquals("ABCD1", text(profile, R.id.tv_auth_id));
        assertEquals("KEY01", text(profile, R.id.tv_auth_key));

        // Robolectric's package manager has no camera activity and no granted permissions by
        // default, so both are added before the tap needs them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // An implicit intent given to startActivity resolves only against filters that include
        // CATEGORY_DEFAULT.
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        profile.findViewById(R.id.iv_profile_pic).performClick();
        // The tap must have used startActivityForResult; the recorded intent carries the
        // EXTRA_OUTPUT URI a camera would write to.
        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content scheme shows the output file is shared through FileProvider rather than as a
        // file URI.
        assertEquals("content", output.getScheme());
        // Acts as the camera by writing a picture into the media directory under the URI's last
        // path segment, the name the provider maps to that file.
        CapturedPhoto.write(new File(CameraUtils.getMediaDirectory(app), output.getLastPathSegment()));
        // The result comes with no data intent, so the screen has to read the photo from the
        // output file it chose.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // BitmapFactory returns null for bytes it cannot decode, so the stored value must be
        // Base64 of a real image.
        byte[] stored = Base64.decode(MyPefDatabase.getFromDB(app, "progileimage"), Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(stored, 0, stored.length));
        // The point name carries its class, unlike the bare "getKey" the set-up test waits for.
        hidden.await("ProfileActivity.getChildKey");
    }
}
