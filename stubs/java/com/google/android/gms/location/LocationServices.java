// Stand-in for Play services' LocationServices (it needs the Play services app): the API token and
// a fused location API that hands on the platform LocationManager's fixes.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
