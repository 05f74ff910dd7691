// Stand-in for Play services' FusedLocationProviderApi: reads the fixes of the platform
// LocationManager of the client's context (GPS and network; the newer fix wins, GPS on a tie) and
// forwards its updates to the code's listener on the main looper. Without the location permission
// the platform's SecurityException passes through, as with the real API.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location fix = manager(client).getLastKnownLocation(provider);
            if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                best = fix;
            }
        }
        return best;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = manager(client);
        android.location.LocationListener forwarder = listener::onLocationChanged;
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement,
                        forwarder, Looper.getMainLooper());
            }
        }
        forwarders.put(listener, forwarder);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            manager(client).removeUpdates(forwarder);
        }
    }
}
