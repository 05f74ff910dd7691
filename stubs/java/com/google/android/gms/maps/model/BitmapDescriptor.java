// Stand-in for Google Maps' BitmapDescriptor: a marker icon, a bitmap or a drawable resource.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The icon as a drawable, for the stand-in MapView to draw. */
    public Drawable getDrawable(Resources resources) {
        return bitmap != null ? new BitmapDrawable(resources, bitmap) : resources.getDrawable(resourceId, null);
    }
}
