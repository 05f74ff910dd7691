// Stand-in for Google Maps' Projection: converts between coordinates and view pixels with a
// Web Mercator projection (a 256 px world at zoom 0) centred on the camera target.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private static final double MAX_LAT = 85.05112878;
    private final double worldSize, centreX, centreY;
    private final int width, height;

    /**
     * Only the target and zoom are used, so bearing and tilt play no part, unlike the real
     * Projection.
     */
    Projection(LatLng target, float zoom, int width, int height) {
        worldSize = 256 * Math.pow(2, zoom);
        centreX = worldX(target.longitude);
        centreY = worldY(target.latitude);
        this.width = width;
        this.height = height;
    }

    private double worldX(double lng) {
        return (lng + 180) / 360 * worldSize;
    }

    private double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location.longitude) - centreX + width / 2.0),
                (int) Math.round(worldY(location.latitude) - centreY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - width / 2.0 + centreX;
        double y = point.y - height / 2.0 + centreY;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(lat, x / worldSize * 360 - 180);
    }
}
