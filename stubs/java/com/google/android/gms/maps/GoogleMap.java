// Stand-in for Google Maps' GoogleMap (the real one needs the Play services app): keeps the
// markers, the camera and the click listener, and redraws its MapView when they change.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    final List<MarkerOptions> markers = new ArrayList<>();
    OnMapClickListener clickListener;
    /** The view that shows this map, set by MapView; null until then. */
    View view;
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Only the one plain map type is drawn. */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        redraw();
        return new Marker(options);
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        redraw();
    }

    /** Moves at once; the callback, if any, hears that the move finished. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
