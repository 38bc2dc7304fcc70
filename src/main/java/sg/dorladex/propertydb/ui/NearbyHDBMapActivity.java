/*
 * Shows a map centred on an MRT station, a school or a given point, with markers for HDB blocks
 * around it. onCreate decodes the centre and any known blocks from Gson strings in the intent
 * extras. onMapReady then draws a centre marker and one marker per block, and starts paging in
 * further blocks from ApiClient. markerIndexes ties each block marker's id to its position in
 * hdbs, so click handlers can find the block. The next page request uses hdbs.size() as its
 * offset.
 */
package sg.dorladex.propertydb.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.NearbyHdbMapListener;
import app.estate.HdbBlock;
import app.estate.Mrt;
import app.estate.School;
import listeners.CompletionCallback;
import listeners.CountCallback;

import sg.dorladex.propertydb.R;

public class NearbyHDBMapActivity extends BaseErrorHandlerActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    /**
     * Decoded from the intent; when set, its position wins over schoolNode and the
     * latitude/longitude extras as the map centre.
     */
    public Mrt mrtNode = null;
    public School schoolNode = null;
    /**
     * Fallback centre from the intent extras, 0 when absent; used only when neither mrtNode nor
     * schoolNode is set.
     */
    public double latitude = 0;
    public double longitude = 0;
    /**
     * Blocks in marker-index order; its size is also the offset of the next nearby-block request.
     */
    public final ArrayList<HdbBlock> hdbs = new ArrayList<>();
    public final static int defaultIndex = 0;

    public GoogleMap map;
    /**
     * Keys are Google Maps marker ids and values are positions in hdbs. The centre marker never
     * gets an entry, which is how the click handlers tell it apart.
     */
    public final HashMap<String, Integer> markerIndexes = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_hdb_map);

        Gson gson = new Gson();

        String mrtJson = getIntent().getStringExtra("sg.dorladex.propertydb.mrt");
        if (mrtJson != null) {
            mrtNode = gson.fromJson(mrtJson, Mrt.class);
        }

        String schoolJson = getIntent().getStringExtra("sg.dorladex.propertydb.school");
        if (schoolJson != null) {
            schoolNode = gson.fromJson(schoolJson, School.class);
        }

        latitude = getIntent().getDoubleExtra("sg.dorladex.propertydb.latitude", 0);
        longitude = getIntent().getDoubleExtra("sg.dorladex.propertydb.longitude", 0);

        // Each element is one HdbBlock serialized with Gson, decoded in order so list positions
        // follow the extra's order.
        ArrayList<String> hdbJson = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.hdbs");
        for (String json : hdbJson) {
            HdbBlock hdb = gson.fromJson(json, HdbBlock.class);
            hdbs.add(hdb);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.nearby_hdb_map);
        // onMapReady runs later, once the map is available; map stays null until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the bar holds only the Up button handled
        // below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        MarkerInfoAdapter adapter = new MarkerInfoAdapter();
        map.setInfoWindowAdapter(adapter);

        map.setOnInfoWindowClickListener(this);
        map.setOnMarkerClickListener(this);

        double lat = this.latitude;
        double lng = this.longitude;

        // Centre choice is MRT first, then school, then the raw coordinates. With both an MRT and
        // a school in the extras, the MRT wins. loadNearbyHdbs repeats the same choice.
        if (mrtNode != null) {
            lat = mrtNode.getLatitude();
            lng = mrtNode.getLongitude();
        }
        else if (schoolNode != null) {
            lat = schoolNode.getLatitude();
            lng = schoolNode.getLongitude();
        }

        LatLng position = new LatLng(lat, lng);

        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.defaultMarker());
        options.position(position);
        // A null title keeps this marker apart from block markers, which carry the block number.
        options.title(null);
        map.addMarker(options);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));

        // The loop index is passed rather than a count of drawn markers, so blocks skipped for
        // missing coordinates still leave later indexes matching hdbs.
        for (int i = 0; i < hdbs.size(); i++) {
            HdbBlock hdb = hdbs.get(i);
            addHdbMarker(hdb, i);
        }

        loadNearbyHdbs(new EmptyCallback());
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only block markers have an entry; the centre marker yields null and opens nothing.
        Integer index = markerIndexes.get(marker.getId());
        if (index != null) {
            HdbBlock hdb = hdbs.get(index);
            startActivity(HDBDetailActivity.createIntent(this, hdb));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Integer index = markerIndexes.get(marker.getId());
        // Returning true consumes the click, so the centre marker shows no info window. Block
        // markers return false and get the default behaviour, which shows the window from
        // MarkerInfoAdapter.
        return index == null;
    }


    /**
     * Supplies the whole info window frame: getInfoWindow returns a view, so getInfoContents is
     * not consulted. One inflated view is reused and refilled with the clicked marker's title and
     * snippet on each call.
     */
    public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
        private final View contentsView;

        MarkerInfoAdapter() {
            contentsView = getLayoutInflater().inflate(R.layout.map_marker_info_contents, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            TextView titleText = contentsView.findViewById(R.id.map_marker_title);
            titleText.setText(marker.getTitle());

            TextView messageText = contentsView.findViewById(R.id.map_marker_snippet);
            messageText.setText(marker.getSnippet());

            return contentsView;
        }
    }

    public void addHdbMarker(HdbBlock hdb, int index) {
        // A block with 0 for either coordinate gets no marker and no markerIndexes entry.
        if (hdb.getLatitude() == 0 || hdb.getLongitude() == 0) {
            return;
        }

        LatLng latLng = new LatLng(hdb.getLatitude(), hdb.getLongitude());
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.title(hdb.getBlkNo());
        options.snippet(hdb.getStreet());

        Marker marker = map.addMarker(options);
        markerIndexes.put(marker.getId(), index);
    }

    /**
     * Requests up to 100 blocks around the centre, starting at offset hdbs.size(). If the reply's
     * count is 100 or more, another page is requested through a wrapper that forwards completion
     * to the caller's callback. A shorter page ends the chain. Example: counts of 100 then 37 make
     * two requests, after which callback.onComplete runs once.
     */
    public void loadNearbyHdbs(final CompletionCallback callback) {
        CountCallback countCallback = new CountCallback() {
            @Override
            public void onCount(int count) {
                if (count >= 100) {
                    CompletionCallback completionCallback = new CompletionCallback() {
                        @Override
                        public void onComplete() {
                            callback.onComplete();
                        }
                    };
                    loadNearbyHdbs(completionCallback);
                }
                else {
                    callback.onComplete();
                }
            }
        };

        double lat = this.latitude;
        double lng = this.longitude;

        if (mrtNode != null) {
            lat = mrtNode.getLatitude();
            lng = mrtNode.getLongitude();
        }
        else if (schoolNode != null) {
            lat = schoolNode.getLatitude();
            lng = schoolNode.getLongitude();
        }

        ApiClient.getInstance().getNearbyHdbs(lat, lng, hdbs.size(), 100, new NearbyHdbMapListener(this, countCallback));
    }
}
