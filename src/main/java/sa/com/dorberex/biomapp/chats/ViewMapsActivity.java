/*
 * Shows a single point sent in a chat as a marker on a Google map and leaves with a fade. onCreate
 * sets up the layout and status bar, then asks the map fragment for its map. onMapReady, called
 * back later, reads the coordinates from the launching intent, drops a titled marker there and
 * jumps the camera onto it. Nothing is drawn until that callback runs.
 */
package sa.com.dorberex.biomapp.chats;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

/**
 * Shows a location message on the map: extras "latitude" and "longitude" are the coordinates as
 * text. The marker is titled with the address.
 */
public class ViewMapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_maps);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#324755"));
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is not ready here; getMapAsync calls onMapReady on the main thread once it is,
        // and that callback does all the drawing.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // A missing extra reaches parseDouble as null, which throws NullPointerException; that
            // is why the catch below names it beside NumberFormatException.
            double lat = Double.parseDouble(getIntent().getStringExtra("latitude"));
            double lng = Double.parseDouble(getIntent().getStringExtra("longitude"));
            LatLng location = new LatLng(lat, lng);
            // The marker title comes from ChatConstants.getAddress for the same lat and lng, so
            // the marker and its label always describe the parsed point.
            googleMap.addMarker(new MarkerOptions().position(location).title(ChatConstants.getAddress(this, lat, lng))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_chat_icon)));
            // moveCamera jumps without animation; 18 is a close street-level zoom, centred on the
            // marker.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 18));
        } catch (NumberFormatException | NullPointerException e) {
            // coordinates that are not numbers leave the map without a marker
            e.printStackTrace();
        }
    }

    /**
     * Same exit as the video screen: finish() first, then overridePendingTransition so the fade
     * pair replaces the default animation.
     */
    public void callBack(View v) {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
