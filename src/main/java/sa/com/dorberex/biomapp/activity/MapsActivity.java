/*
 * Shows the device's current location on a Google Map with a custom avatar marker and records
 * those coordinates as the activity result. onCreate requests the map asynchronously, starts
 * MyLocationManager and registers a Receiver as MyConstants.loccallback. Each Receiver.execute
 * posts to updateMapHandler, which redraws the marker at MyConstants.latitude/longitude, updates
 * the address text and refreshes the result intent. onMapReady draws the first marker from the
 * same static coordinates. The static location fields are shared state that onDestroy clears.
 */
package sa.com.dorberex.biomapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.location.LocCallback;
import sa.com.dorberex.biomapp.location.MyLocationManager;
import sa.com.dorberex.biomapp.utils.MyConstants;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private Marker marker;
    private RelativeLayout myContainer;

    private TextView currentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.__activity_chat_maps);

        myContainer = (RelativeLayout) findViewById(R.id.my_container);
        currentLocation = (TextView) findViewById(R.id.currentLocation);

        myContainer.getHeight();
        myContainer.getWidth();


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, once the map is ready to use.
        mapFragment.getMapAsync(this);

        MyConstants.mlm = new MyLocationManager(MapsActivity.this);
        MyConstants.mlm.onStart();
        MyConstants.loccallback = new Receiver();

    }

    /**
     * Stops the location updates and clears the static fields, so they no longer hold this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLocationManager.onStop();
        MyConstants.loccallback = null;
        MyConstants.mlm = null;
    }

    class Receiver implements LocCallback {

        @Override
        public void execute(int i) {

            // The int argument is not used. Going through the handler makes the map and view
            // updates run on the main thread, whichever thread calls execute.
            updateMapHandler.sendEmptyMessage(0);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler updateMapHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Updates that arrive before onMapReady are dropped, because googleMap is still null.
            if (googleMap != null) {

                // Removes the previous marker so that only the latest position is shown.
                googleMap.clear();

                LatLng latLon = new LatLng(MyConstants.latitude, MyConstants.longitude);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLon, 16));

                Bitmap bitmap = createUserBitmap();
                if (bitmap != null) {

                    Marker marker = googleMap.addMarker(new MarkerOptions().position(latLon).title(MyConstants.getAddress(MapsActivity.this, MyConstants.latitude, MyConstants.longitude)).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));

                    // The marker's screen point is moved 230 px left and up by half the container
                    // height, then turned back into a LatLng for the camera to animate to over
                    // 1000 ms. For example, a marker at (540, 960) with a 1200 px container gives
                    // (310, 360). Centring on that point leaves the marker 230 px right of and 600
                    // px below the screen centre.
                    final Projection projection = googleMap.getProjection();
                    Point markerPoint = projection.toScreenLocation(marker.getPosition());

                    int offsetV = myContainer.getHeight() / 2;

                    markerPoint = new Point(markerPoint.x - 230, markerPoint.y - offsetV);
                    final LatLng markerCenter = projection.fromScreenLocation(markerPoint);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(markerCenter), 1000, null);
                }

                // Also refreshes the address label every time an update arrives.
                currentLocation.setText(MyConstants.getAddress(getApplicationContext(), MyConstants.latitude, MyConstants.longitude));
                // The shown fix is the picked location: leaving the screen hands it to the chat.
                setResult(RESULT_OK, new Intent().putExtra("latitude", String.valueOf(MyConstants.latitude)).putExtra("longitude", String.valueOf(MyConstants.longitude)));
            }
        }

    };

    /**
     * Renders a drawable at its intrinsic size into an ARGB bitmap and wraps that bitmap as a
     * marker icon.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {

        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        if (this.googleMap != null) {

            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            this.googleMap.getUiSettings().setCompassEnabled(true);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);


            setUpMap1();
        }
    }


    /**
     * Does the same drawing as updateMapHandler but without clearing the map or setting the text
     * and result. It runs once, when the map becomes ready.
     */
    private void setUpMap1() {

        LatLng latLon = new LatLng(MyConstants.latitude, MyConstants.longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLon, 16));

        Bitmap bitmap = createUserBitmap();
        if (bitmap != null) {

            Marker marker = googleMap.addMarker(new MarkerOptions().position(latLon).title(MyConstants.getAddress(this, MyConstants.latitude, MyConstants.longitude)).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));

            final Projection projection = googleMap.getProjection();
            Point markerPoint = projection.toScreenLocation(marker.getPosition());

            int offsetV = myContainer.getHeight() / 2;

            markerPoint = new Point(markerPoint.x - 230, markerPoint.y - offsetV);
            final LatLng markerCenter = projection.fromScreenLocation(markerPoint);
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(markerCenter), 1000, null);
        }
    }

    /**
     * Marker size in dp, turned into pixels by dp(). At density 2 this gives a 124 x 152 px
     * bitmap.
     */
    private static final int bitmapWidth = 62;
    private static final int bitmapHeight = 76;


    /**
     * Draws marker_bg across the whole bitmap, then paints the avatar into a rounded area near the
     * top. If bitmap creation throws, null is returned and callers skip adding the marker. A
     * failure later on returns the partly drawn bitmap.
     */
    private Bitmap createUserBitmap() {
        Bitmap result = null;
        try {

            result = Bitmap.createBitmap(dp(bitmapWidth), dp(bitmapHeight), Bitmap.Config.ARGB_8888);
            result.eraseColor(Color.TRANSPARENT);

            Canvas canvas = new Canvas(result);
            Drawable drawable = getResources().getDrawable(R.drawable.marker_bg);
            drawable.setBounds(0, 0, dp(bitmapWidth), dp(bitmapHeight));
            drawable.draw(canvas);

            Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF bitmapRect = new RectF();
            canvas.save();

            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.avatar);
            if (bitmap != null) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                // Scales the avatar so its width fills 52 dp. Because postScale follows
                // postTranslate, the 5 dp offset is scaled too. For example, a 200 px wide avatar
                // at density 2 gives scale 104/200 = 0.52 and a shift of 10 * 0.52 = 5.2 px.
                float scale = dp(52) / (float) bitmap.getWidth();
                matrix.postTranslate(dp(5), dp(5));
                matrix.postScale(scale, scale);
                roundPaint.setShader(shader);
                shader.setLocalMatrix(matrix);
                // The area spans 5 dp to 52 dp on each side, which is 47 dp. A 26 dp corner radius
                // is more than half of that, so the corners meet and the avatar is drawn as a
                // circle.
                bitmapRect.set(dp(5), dp(5), dp(52), dp(52));
                canvas.drawRoundRect(bitmapRect, dp(26), dp(26), roundPaint);

            }

            canvas.restore();
            try {
                // Detaches the canvas from the result bitmap. Any exception from this step is
                // ignored.
                canvas.setBitmap(null);
            } catch (Exception e) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;


    }

    /**
     * Converts dp to pixels by rounding density * value up. For example, density 1.5 and 62 gives
     * 93. Zero returns 0 without reading the display metrics.
     */
    public int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(getResources().getDisplayMetrics().density * value);
    }

}
