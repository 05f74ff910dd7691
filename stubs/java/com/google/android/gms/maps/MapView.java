// Stand-in for Google Maps' MapView: a plain view that draws its GoogleMap's markers (icon and
// title) on a flat background and hands taps to the map's click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.MarkerOptions;

public class MapView extends View {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap();
        map.view = this;
    }

    /** Used by SupportMapFragment to show its own map. */
    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
    }

    /** Lifecycle calls: the plain map has no state to restore or resume. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE6EEE6);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        Projection projection = map.getProjection();
        for (MarkerOptions marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            Drawable icon = marker.getIcon() == null ? null : marker.getIcon().getDrawable(getResources());
            if (icon != null) {
                int w = Math.max(1, icon.getIntrinsicWidth()) / 2;
                icon.setBounds(p.x - w, p.y - Math.max(1, icon.getIntrinsicHeight()), p.x + w, p.y);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
            // Titles are drawn under every marker at all times; the real map shows a title only in
            // an info window after a tap.
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), p.x, p.y + 16 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.clickListener == null) {
            return super.onTouchEvent(event);
        }
        // Any finger lift counts as a click here, even after a drag, and the view never pans or
        // zooms; on the real map a drag moves the camera instead.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.clickListener.onMapClick(map.getProjection()
                    .fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
        }
        return true;
    }
}
