/*
 * Tracks the device position through a Google Play services client and the fused location
 * provider, copying each fix into static fields here and in MyConstants. The constructor builds
 * the client and a high-accuracy request. The static onStart and onStop connect and disconnect
 * that client, so an instance must exist first or both calls do nothing. Once connected,
 * onConnected reads the last known location and subscribes this instance for updates, and each
 * update runs updateLocation again. All state is static, so another instance replaces the client
 * and context for every caller.
 */
package sa.com.dorberex.biomapp.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.NumberFormat;
import java.util.Locale;

import sa.com.dorberex.biomapp.utils.MyConstants;

public class MyLocationManager implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    public static GoogleApiClient mGoogleApiClient;
    static long lastcalled = System.currentTimeMillis();
    /**
     * Static copies of the latest fix, written only by updateLocation; they stay 0 until a
     * non-null location arrives.
     */
    static double latitude;
    static double longitude, altitude;
    static float speed, acuracy;
    private static Context ctx;
    private static Location mLastLocation;
    private static long UPDATE_INTERVAL = 10000; // 10 secs
    private static long FASTEST_INTERVAL = 5000; // 5 sec
    private static float DISPLACEMENT = 5; // meters
    private LocationRequest mLocationRequest;
    private boolean mRequestingLocationUpdates = false;

    /**
     * Stores the context before building the client, which reads it, and sets up the request and
     * flag before onStart can connect.
     */
    public MyLocationManager(Context context) {
        ctx = context;
        buildGoogleApiClient();
        createLocationRequest();
        mRequestingLocationUpdates = true;
    }
    public static void onStart() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }
    public static void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    /**
     * Example: a speed of 5 m/s gives 5 * 3600 / 1000 = 18.0, formatted as "18.00" and parsed back
     * to 18.0.
     */
    public static float getSpeed() {
        // m/s to km/h
        return getFloatRondInFloat(
                (MyLocationManager.speed * 3600) / 1000, 2);
    }
    public static float
    //
    // round float to decimal point
    //
    getFloatRondInFloat(float mFloat, int precision) {
        // Rounds by formatting to text and parsing it back; a value of 1000 or more formats with a
        // US grouping comma, as in "1,234.50", which parseFloat rejects, so 0 is returned.
        try {
            return Float.parseFloat(getFloatRond(mFloat, precision));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public static String
    //
    // round float into string to decimal point
    //
    getFloatRond(float accurateFloat, int precisionMax) {

        // The US locale keeps the decimal separator a dot on any device; equal minimum and maximum
        // fraction digits pad or round to exactly that many places, e.g. 2.5 with precision 2
        // gives "2.50".
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMinimumFractionDigits(precisionMax);
        numberFormat.setMaximumFractionDigits(precisionMax);

        return numberFormat.format(accurateFloat);
    }
    public static void updateLocation() {
        try {
            // Reads through the shared client, so it belongs after onConnected; a null result
            // leaves every field as it was and skips the callback.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                speed = mLastLocation.getSpeed(); // meter per sec
                altitude = mLastLocation.getAltitude(); // meter
                acuracy = mLastLocation.getAccuracy();
                latitude = mLastLocation.getLatitude();
                longitude = mLastLocation.getLongitude();
                MyConstants.latitude = mLastLocation.getLatitude();
                MyConstants.longitude = mLastLocation.getLongitude();
                MyConstants.altitude = mLastLocation.getAltitude(); // meter
                // Runs after speed is assigned above, since getSpeed reads that field; the
                // callback comes last so it sees all updated values.
                MyConstants.speed = MyLocationManager.getSpeed();
                if (MyConstants.loccallback != null)
                    MyConstants.loccallback.execute(1);
            }
        } catch (SecurityException e) {
            e.getStackTrace();
        }
    }
    private static void uploadDriverLocation() {
        if (System.currentTimeMillis() - lastcalled < 60000) {
            return;
        }
        lastcalled = System.currentTimeMillis();
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * method to build the GoogleApiClient connection.
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this instance for connection and failure callbacks and assigns the static
        // field, so a later instance takes over the callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(ctx).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    /**
     * Initializing location request with desired values like UPDATE_INTERVAL,
     * FASTEST_INTERVAL, PRIORITY and SMALLEST_DISPLACEMENT
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * track location of the user
     */
    protected void startLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {

        }
    }

    /**
     * stop location updates of the user
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Reads the last known location first so the fields fill in before the first update
        // arrives.
        updateLocation();
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // updateLocation reads the provider's last location again and overwrites this assignment,
        // so the fields come from that read.
        mLastLocation = location;
        updateLocation();
    }

}
