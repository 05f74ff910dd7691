/*
 * Checks that MyLocationManager, once started, copies each location fix into MyConstants' static
 * latitude, longitude and speed. It then calls the static callback once per fix. The fix is pushed
 * through Robolectric's shadow LocationManager, and the main looper is idled so that the delivery
 * runs.
 */
package sa.com.dorberex.biomapp.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sa.com.dorberex.biomapp.utils.MyConstants;

/** Location updates reach MyConstants (speed in km/h) and then the screen's callback. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationManagerTest {
    /** The location manager and its callback are static: none is left for the next test. */
    @After
    public void forgetLocation() {
        MyConstants.mlm = null;
        MyConstants.loccallback = null;
    }

    @Test
    public void updatesReachMyConstantsThenTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so the manager is allowed to register for
        // updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final int[] calls = {0};
        MyConstants.loccallback = i -> calls[0]++;
        MyLocationManager manager = new MyLocationManager(app);
        MyLocationManager.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting alone gives no callback; one is only made when a fix arrives.
        assertEquals(0, calls[0]);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.4858);
        fix.setLongitude(39.1925);
        // Speed is in m/s: 5 × 3.6 = 18 km/h, as asserted below.
        fix.setSpeed(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // One simulated fix gives exactly one callback.
        assertEquals(1, calls[0]);
        assertEquals(21.4858, MyConstants.latitude, 1e-9);
        assertEquals(39.1925, MyConstants.longitude, 1e-9);
        assertEquals(18f, MyConstants.speed, 1e-3);
        assertEquals(21.4858, manager.getLatitude(), 1e-9);
        assertEquals(39.1925, manager.getLongitude(), 1e-9);
    }
}
