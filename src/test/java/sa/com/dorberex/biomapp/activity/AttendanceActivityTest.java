/*
 * Checks the face-punch screen in two ways. The first test follows the punch flow up to the native
 * getMainKey call. The second checks the lengths of the ClockView's hands. setUp saves a logged-in
 * profile and clears the static location state, which is cleared again after each test. The punch
 * test grants location access, supplies a last known GPS fix, presses Punch Out, feeds a camera
 * result and waits through HiddenStep. The clock test draws the view at 600 by 600 and records
 * every drawLine call.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.com.dorberex.biomapp.HiddenStep;
import sa.com.dorberex.biomapp.TestPrefs;
import sa.com.dorberex.biomapp.analog_time.ClockView;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** Face punch: punch type, location and photo are gathered before the hidden send; the clock. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {
    @Rule
    public final HiddenStep hidden = new HiddenStep();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestPrefs.loggedIn(app, "http://127.0.0.1:9/");
        // Running it before each test too clears location state left by another test class.
        forgetLocation();
    }

    /** The location manager and its callback are static: none is left for the next test. */
    @After
    public void forgetLocation() {
        MyConstants.mlm = null;
        MyConstants.loccallback = null;
    }

    @Test
    public void punchGathersTypeLocationAndPhotoThenStopsAtHiddenPath() throws Exception {
        // Location permissions are granted before the activity is built, so its start-up can read
        // the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.4207);
        fix.setLongitude(50.0888);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        // Idling runs the posted location work that copies the fix into MyConstants.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26.4207, MyConstants.latitude, 1e-9);
        assertEquals(50.0888, MyConstants.longitude, 1e-9);

        // Punch Out is expected to store status "2" and then ask for the camera permission.
        HomeActivityTest.viewWithText(attendance, "Punch Out").performClick();
        assertEquals("2", MyPefDatabase.getFromDB(app, "status"));
        assertEquals(Manifest.permission.CAMERA, shadowOf(attendance).getLastRequestedPermission().requestedPermissions[0]);

        CapturedPhoto.taken(attendance, "IMG_punch.jpg");
        // The camera result is delivered directly with request code 0 and no data.
        attendance.onActivityResult(0, Activity.RESULT_OK, null);
        // The final image path is the compressed copy of the captured file.
        assertTrue(MyConstants.imageFinalPath.endsWith("compressed_IMG_punch.jpg"));
        hidden.await("AttendanceActivity.getMainKey");
    }

    /** Every hand starts at the centre and ends on a circle: minute and second hands on one, the hour hand on a smaller one. */
    @Test
    public void clockHandsKeepTheirLengthAtEveryAngle() {
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        // The clock is expected as the second child of the content view's root layout.
        View clock = ((ViewGroup) ((ViewGroup) attendance.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(clock instanceof ClockView);
        // A 600 by 600 layout puts the centre at 300,300.
        clock.layout(0, 0, 600, 600);
        final List<float[]> lines = new ArrayList<>();
        // The Canvas subclass records each drawLine call instead of drawing it, while every other
        // drawing call still goes to the bitmap.
        clock.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(new float[]{startX, startY, stopX, stopY});
            }
        });
        // 600 px: numerals at 300 - 50, hands 30 shorter, the hour hand 85 shorter again.
        float[] lengths = {135f, 220f, 220f}; // hour, minute, second
        // Exactly three drawLine calls are expected, one per hand in hour, minute, second order.
        assertEquals(3, lines.size());
        for (int i = 0; i < 3; i++) {
            float[] line = lines.get(i);
            assertEquals(300f, line[0], 0f);
            assertEquals(300f, line[1], 0f);
            // The end point must lie at the expected radius, for example 135 = 220 - 85 for the
            // hour hand, within 0.01 to allow for sine and cosine rounding.
            assertEquals(lengths[i], (float) Math.hypot(line[2] - 300f, line[3] - 300f), 0.01f);
        }
    }
}
