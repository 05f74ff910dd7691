// Stand-in for Play services' LocationRequest: how often and after what movement updates come.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    float smallestDisplacement;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** The platform providers have no fastest interval, so this is not kept. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Updates come from GPS and network at any priority, so this is not kept. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }
}
