/*
 * Shows one place on a Google map with a titled marker. Callers build the launch Intent with
 * createIntent, which packs the name, address and coordinates into a JSON string extra. onCreate
 * parses that string back into place before it asks the map fragment for its map, so place is
 * already set when onMapReady adds the marker and moves the camera. Up navigation closes the
 * screen.
 */
package com.ralmevan.geappkit.elralor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;

import app.json.GsonProvider;
import app.model.GeoLocation;
import app.base.BaseActivity;
import sg.dorladex.propertydb.R;

public class MapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Null when the launch Intent carries no place extra; onMapReady then leaves the map with no
     * marker and the default camera.
     */
    public GeoLocation place;
    public GoogleMap map;

    /**
     * Opens the map on one place, passed as a GeoLocation (name, address, position) in the place
     * extra.
     */
    public static Intent createIntent(Context context, String title, String snippet, double latitude, double longitude) {
        // These property names must match the fields that the GsonProvider Gson instance maps onto
        // GeoLocation, because onCreate reads this string back with that instance.
        JsonObject place = new JsonObject();
        place.addProperty("name", title);
        place.addProperty("address", snippet);
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("com.ralmevan.geappkit.place", place.toString());
        return intent;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        this.map = map;

        if(this.place != null) {
            LatLng latLng = new LatLng(this.place.getLatitude(), this.place.getLongitude());

            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.title(this.place.getName());
            this.map.addMarker(options);

            // Moves without animation, centred on the marker at zoom level 18.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 18.0f);
            this.map.moveCamera(update);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elralor_activity_place);

        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        String placeJson = getIntent().getStringExtra("com.ralmevan.geappkit.place");
        if(placeJson != null) {
            this.place = GsonProvider.gson().fromJson(placeJson, GeoLocation.class);
        }

        //setup map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The layout must hold a SupportMapFragment with the id map for this call to work;
        // onMapReady is called back once the map can be used.
        mapFragment.getMapAsync(this);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == android.R.id.home) {
            MapActivity.this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
