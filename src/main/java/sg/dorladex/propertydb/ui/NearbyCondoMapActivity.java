/*
 * Shows a Google Map of nearby projects around one search point, which is taken from the MRT
 * station if one is given, else from the school, else from the raw latitude and longitude. The
 * launching screen packs the property types, the point and an initial list of projects into the
 * Intent as JSON strings, and onCreate unpacks them before the map is requested. Once the map is
 * ready, one plain marker goes at the search point and one marker goes on each project. Further
 * pages are then fetched from the API. markerIndexes links each project marker back to its
 * position in projects, so marker and info window clicks can find the project.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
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
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.NearbyCondoMapLoadCallback;
import app.estate.Mrt;
import app.estate.Project;
import app.estate.School;
import listeners.CompletionCallback;
import listeners.CountCallback;

import sg.dorladex.propertydb.R;

public class NearbyCondoMapActivity extends BaseErrorHandlerActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    public ArrayList<String> propertyTypes;
    public Mrt mrt = null;
    public School school = null;
    /**
     * Fallback search point, used only when both mrt and school are null; 0 is also the default
     * when the extra is absent.
     */
    public double latitude = 0;
    public double longitude = 0;
    public final ArrayList<Project> projects = new ArrayList<>();
    public GoogleMap map;
    /**
     * Keyed by Marker.getId() and holding the project's position in projects; the search marker
     * and skipped projects have no entry.
     */
    public final HashMap<String, Integer> markerIndexes = new HashMap<>();

    /**
     * The raw projects argument is cast to ArrayList<Project>, so it must hold Project objects or
     * the loop throws ClassCastException; every project becomes a separate JSON string in one
     * string-list extra.
     */
    public static Intent createIntent(Context context, List propertyTypes, Mrt mrt, School school, double latitude, double longitude, ArrayList projects) {

        Intent intent = new Intent(context, NearbyCondoMapActivity.class);
        intent.putStringArrayListExtra("sg.dorladex.propertydb.property_types", new ArrayList<String>(propertyTypes));
        final Gson gson = new Gson();
        if (mrt != null) {
            // MRT and school extras are written only when non-null, so onCreate reads an absent
            // extra back as null and the field stays null.
            intent.putExtra("sg.dorladex.propertydb.mrt", gson.toJson(mrt, Mrt.class));
        }
        if (school != null) {
            intent.putExtra("sg.dorladex.propertydb.school", gson.toJson(school, School.class));
        }

        intent.putExtra("sg.dorladex.propertydb.latitude", latitude);
        intent.putExtra("sg.dorladex.propertydb.longitude", longitude);
        ArrayList<String> projectJson = new ArrayList<>();
        ArrayList<Project> projectsArray = (ArrayList<Project>) projects;
        for (Project project : projectsArray) {
            projectJson.add(gson.toJson(project, Project.class));
        }
        intent.putStringArrayListExtra("sg.dorladex.propertydb.projects", projectJson);

        return intent;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Integer index = markerIndexes.get(marker.getId());

        // Markers without a project index (the search position) consume the click
        if (index == null) {
            // Returning true suppresses the map's default centring and info window for unindexed
            // markers; false lets the map show the info window built by MarkerInfoAdapter.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        MarkerInfoAdapter infoAdapter = new MarkerInfoAdapter();
        map.setInfoWindowAdapter(infoAdapter);
        this.map.setOnInfoWindowClickListener(this);
        this.map.setOnMarkerClickListener(this);
        // Precedence is MRT, then school, then raw coordinates; for example a non-null mrt wins
        // even if school is also set.
        double searchLat = latitude;
        double searchLng = longitude;

        if (mrt != null) {
            searchLat = mrt.getLatitude();
            searchLng = mrt.getLongitude();
        } else if (school != null) {
            searchLat = school.getLatitude();
            searchLng = school.getLongitude();
        }

        LatLng searchPosition = new LatLng(searchLat, searchLng);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();
        markerOptions.icon(icon);
        markerOptions.position(searchPosition);
        markerOptions.title(null);
        this.map.addMarker(markerOptions);
        // Zoom 15 frames the street-level area around the point before any project markers are
        // added.
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(searchPosition, 15.0F));

        // Markers are added for the projects passed in, using their list positions as indexes,
        // before loadProjects appends later pages.
        for (int i = 0; i < projects.size(); i++) {
            addProjectMarker(projects.get(i), i);
        }

        // The first page request uses an offset equal to the number of projects already held.
        loadProjects(new CompletionCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_condo_map);

        propertyTypes = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.property_types");

        final Gson gson = new Gson();

        String mrtJson = getIntent().getStringExtra("sg.dorladex.propertydb.mrt");
        if (mrtJson != null) {
            mrt = gson.fromJson(mrtJson, Mrt.class);
        }

        String schoolJson = getIntent().getStringExtra("sg.dorladex.propertydb.school");
        if (schoolJson != null) {
            school = gson.fromJson(schoolJson, School.class);
        }

        latitude = getIntent().getDoubleExtra("sg.dorladex.propertydb.latitude", 0);
        longitude = getIntent().getDoubleExtra("sg.dorladex.propertydb.longitude", 0);

        ArrayList<String> projectJson = getIntent().getStringArrayListExtra("sg.dorladex.propertydb.projects");
        // The loop assumes the projects extra is present, which createIntent always writes.
        for (String json : projectJson) {
            Project project = gson.fromJson(json, Project.class);
            projects.add(project);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.nearby_condo_map);

        // onMapReady runs only after this, so by then all fields read from the Intent are filled.
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu resource is inflated, so the menu is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Integer index = markerIndexes.get(marker.getId());

        if (index != null) {
            // The index was stored by addProjectMarker, so it refers to the same projects list
            // that CondoDetailActivity receives.
            Intent intent = CondoDetailActivity.createIntent(this, projects.get(index));
            startActivity(intent);
        }
    }

    /**
     * Requires map to be set, so call it only from or after onMapReady.
     */
    public final void addProjectMarker(Project project, int index) {
        // Projects with a latitude or longitude of exactly 0 get no marker and no index.
        if (project.getLatitude() != 0 && project.getLongitude() != 0) {
            LatLng projectPosition = new LatLng(project.getLatitude(), project.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(projectPosition);
            markerOptions.title(project.getName());
            markerOptions.snippet(project.getArea());
            Marker marker = map.addMarker(markerOptions);
            markerIndexes.put(marker.getId(), index);
        }
    }

    public final void loadProjects(final CompletionCallback completion) {
        // Page size: a page that returns exactly this many results is taken to mean more may
        // follow.
        final int limit = 100;

        final CountCallback onProjectsLoaded = new CountCallback() {
            @Override
            public void onCount(int count) {
                // For example, 100 results triggers another request, while 37 ends the chain; the
                // same completion is forwarded through every recursive call, so it fires once,
                // after the short page.
                if (count >= limit) {
                    // has more projects after this page
                    loadProjects(new CompletionCallback() {
                        @Override
                        public void onComplete() {
                            completion.onComplete();
                        }
                    });
                } else {
                    completion.onComplete();
                }
            }
        };

        double searchLat = latitude;
        double searchLng = longitude;

        if (mrt != null) {
            searchLat = mrt.getLatitude();
            searchLng = mrt.getLongitude();
        } else if (school != null) {
            searchLat = school.getLatitude();
            searchLng = school.getLongitude();
        }

        // The offset is projects.size() at call time, so each next page starts after whatever has
        // been appended to the list so far.
        ApiClient.getInstance().getNearbyProjects(propertyTypes, searchLat, searchLng, projects.size(), limit, new NearbyCondoMapLoadCallback(this, onProjectsLoaded));
    }

    public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
        public final View infoContents;

        public MarkerInfoAdapter() {
            // One contents view is inflated once and refilled for every marker, so only one info
            // window's content exists at a time.
            infoContents = getLayoutInflater().inflate(R.layout.map_marker_info_contents, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // nothing
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            final String title = marker.getTitle();
            TextView titleUi = infoContents.findViewById(R.id.map_marker_title);
            // The search marker's title is null, so this sets empty text for it.
            titleUi.setText(title);

            final String snippet = marker.getSnippet();
            TextView snippetUi = infoContents.findViewById(R.id.map_marker_snippet);
            snippetUi.setText(snippet);

            return infoContents;
        }
    }
}
