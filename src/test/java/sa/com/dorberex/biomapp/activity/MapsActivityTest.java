/*
 * Checks the chat's location picker, which reads the last known GPS fix, shows it as "latitude,
 * longitude" and returns it as string extras when back is pressed. The location manager and
 * callback are kept in static MyConstants fields. The test therefore also destroys the screen,
 * pushes a new fix, and checks that the text stays the same and both statics are null. An @After
 * method clears them in case an assertion stops the test early.
 */
package sa.com.dorberex.biomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** The chat's location picker shows the current fix and hands it back as its result. */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /** The location manager and its callback are static: none is left for the next test. */
    @After
    public void forgetLocation() {
        MyConstants.mlm = null;
        MyConstants.loccallback = null;
    }

    @Test
    public void showsCurrentFixAndReturnsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the screen is built, because it reads the
        // location during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.7136);
        fix.setLongitude(46.6753);
        fix.setTime(System.currentTimeMillis());
        // This fix is what the screen will find as the GPS provider's last known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity maps = controller.get();
        // Runs any work the screen posted to the main looper while taking the fix.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("24.7136, 46.6753", ((TextView) maps.findViewById(R.id.currentLocation)).getText().toString());
        // Back press finishes the screen with RESULT_OK, carrying the coordinates as strings with
        // the same digits as shown.
        maps.onBackPressed();
        assertTrue(maps.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        Intent result = shadowOf(maps).getResultIntent();
        assertEquals("24.7136", result.getStringExtra("latitude"));
        assertEquals("46.6753", result.getStringExtra("longitude"));

        // Once the screen is gone, a new fix no longer reaches it and nothing static holds it.
        controller.destroy();
        // A different latitude lets the test see whether the new fix reaches the old screen.
        fix.setLatitude(21.4858);
        // Delivers the fix to every listener still registered with the shadow location manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The text is unchanged, so the destroyed screen's listener no longer receives updates.
        assertEquals("24.7136, 46.6753", ((TextView) maps.findViewById(R.id.currentLocation)).getText().toString());
        assertNull(MyConstants.loccallback);
        assertNull(MyConstants.mlm);
    }
}
