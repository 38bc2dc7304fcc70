/*
 * Home screen fragment that lists projects near the device's location below a fixed header row of
 * category buttons. When no location is known, view creation calls requestLocation, which checks
 * Play services, builds a single-fix location callback and hands the permission prompt to
 * LocationPermissionListener. The first fix starts a nearby-projects request whose
 * InitialLoadCallback replaces the list. Scrolling to the end asks for more through
 * PageLoadCallback, with hasMorePages guarding against overlapping page requests. The projects
 * list is shared by the adapter, both callbacks and the map menu item, and up to 50 entries
 * survive recreation as JSON strings in the saved state.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import adapter.CategoryViewHolder;
import app.estate.Project;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.common.ConnectionResult;
import app.api.ApiClient;
import com.google.android.gms.common.GoogleApiAvailability;
import viewholder.CardViewHolder;
import util.RecyclerViewHelper;

import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.CondoActivity;
import sg.dorladex.propertydb.ui.CondoDetailActivity;
import sg.dorladex.propertydb.ui.HDBActivity;
import sg.dorladex.propertydb.ui.NearbyCondoMapActivity;
import sg.dorladex.propertydb.ui.SalespersonActivity;

public class HomeFragment extends ErrorHandlingFragment {

  /**
   * Passed in the argument slot that later page requests fill with projects.size().
   */
  public static final int INITIAL_PAGE = 0;

  /**
   * Set in onViewCreated; setLoading and the callbacks reach these views directly, so they must
   * exist before any load finishes.
   */
  public RecyclerView recyclerView;
  public SwipeRefreshLayout swipeRefresh;
  public LinearLayoutManager layoutManager;

  /**
   * Cleared when a scroll starts a page request and set back by PageLoadCallback on success or
   * error, so scrolling starts at most one page request at a time.
   */
  public boolean hasMorePages = true;

  /**
   * Lets only the first fix after requestLocation start a load; requestLocation resets it before
   * each permission check.
   */
  public boolean locationFetched = false;
  /**
   * Null until the first fix arrives; while it is null, the map item opens nothing and paging
   * sends no request.
   */
  public Location lastLocation;
  public LocationCallback locationCallback;
  public com.google.android.gms.location.FusedLocationProviderClient locationClient;

  /**
   * Backing list for HomeAdapter; row 0 is the header, so project i sits at adapter position i +
   * 1.
   */
  public final ArrayList<Project> projects = new ArrayList<>();

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Reads back the JSON strings written by onSaveInstanceState and appends one Project per
    // string, so at most 50 come back.
    if (savedInstanceState != null) {
      List<String> simpleProjects = savedInstanceState.getStringArrayList(
          "co.roomhub.roomhub.simple_projects");
      if (simpleProjects != null) {
        Gson gson = new Gson();
        for (String document : simpleProjects) {
          Project project = gson.fromJson(document, Project.class);
          projects.add(project);
        }
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
    // fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.fragment_home, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The cast is unchecked, so the host activity has to be an AppCompatActivity.
    AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

    ActionBar actionBar = appCompatActivity.getSupportActionBar();
    if (actionBar != null) {
      // setDisplayOptions with a single flag replaces all options, leaving only the title shown.
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
    }

    Activity activity = getActivity();
    if (activity != null) {
      activity.setTitle(R.string.title_home);
    }
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.menu_item_nearby_map) {
      // Without a fix the item is still consumed, but nothing opens.
      if (lastLocation != null) {
        double latitude = lastLocation.getLatitude();
        double longitude = lastLocation.getLongitude();
        // Gives the map the same condo and hdb type list used for loading, the current coordinates
        // and the projects already loaded.
        Intent intent = NearbyCondoMapActivity.createIntent(
            getActivity(), Collections.unmodifiableList(Arrays.asList("condo", "hdb")),
            null, null, latitude, longitude, projects);
        startActivity(intent);
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The size check runs after each add, so at most 50 documents are kept: with 120 projects
    // loaded, the loop adds 50 and breaks.
    ArrayList<String> documents = new ArrayList<>();
    Gson gson = new Gson();
    for (Project project : projects) {
      String document = gson.toJson(project, Project.class);
      documents.add(document);
      if (documents.size() >= 50) {
        break;
      }
    }
    // The same key onActivityCreated reads back.
    outState.putStringArrayList("co.roomhub.roomhub.simple_projects", documents);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView = view.findViewById(R.id.home_recycler_view);
    layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);

    RecyclerViewHelper.setup(getContext(), recyclerView);

    // The adapter is attached only while the fragment is added to its activity.
    if (isAdded()) {
      HomeAdapter adapter = new HomeAdapter();
      // Stable ids come from getItemId: 0 for the header and the project id for each card.
      adapter.setHasStableIds(true);
      recyclerView.setAdapter(adapter);
    }

    swipeRefresh = view.findViewById(R.id.home_swipe_refresh);
    swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary,
        R.color.colorPrimary);
    // Pull to refresh asks for a fresh location, which reloads the first page through
    // InitialLoadCallback.
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        requestLocation(getActivity());
      }
    });

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls can trigger paging.
        if (dy > 0) {
          int visibleItemCount = layoutManager.getChildCount();
          int totalItemCount = layoutManager.getItemCount();
          int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

          // The end is reached when the visible rows cover the last position: 5 visible rows
          // starting at position 16 of 21 items give 21 >= 21.
          if (hasMorePages && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
            // Cleared before the request is sent, so further scroll events send nothing until a
            // callback sets it back.
            hasMorePages = false;
            if (lastLocation != null) {
              double latitude = lastLocation.getLatitude();
              double longitude = lastLocation.getLongitude();
              // Passes the number of projects already loaded where the first request passed
              // INITIAL_PAGE, with the same count of 20; PageLoadCallback appends the result.
              ApiClient.getInstance().getNearbyProjects(
                  Collections.unmodifiableList(Arrays.asList("condo", "hdb")), latitude, longitude,
                  projects.size(), 20, new PageLoadCallback(HomeFragment.this));
            }
          }
        }
      }
    });

    // A fix kept from an earlier view means a recreated view does not ask for location again.
    if (lastLocation == null) {
      requestLocation(getActivity());
    }
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }

  public final void requestLocation(final Activity activity) {
    // Location needs Play services; any result other than SUCCESS stops loading and shows the
    // error in the else branch.
    int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
    if (resultCode == ConnectionResult.SUCCESS) {
      // The cast requires the activity to be a FragmentActivity; LocationPermissionListener later
      // uses this client.
      locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(
          (FragmentActivity) activity);
      // A new callback is built on every call and stored, so LocationPermissionListener registers
      // the latest one once permission is granted.
      locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability availability) {
          // Only a switch to unavailable acts here, by stopping the spinner and reporting failure;
          // availability being true does nothing.
          boolean failed = !availability.isLocationAvailable();
          if (failed) {
            setLoading(HomeFragment.this, false);
            showErrorDialog(getString(R.string.location_error_location_failed));
          }
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
          if (locationResult != null) {
            List<Location> locations = locationResult.getLocations();
            // Only the first location in the batch is used.
            if (locations.size() > 0) {
              Location location = locations.get(0);
              // Later results are ignored until requestLocation resets the flag.
              if (!locationFetched) {
                lastLocation = location;
                locationFetched = true;
                if (lastLocation != null) {
                  double latitude = lastLocation.getLatitude();
                  double longitude = lastLocation.getLongitude();
                  // The first load passes INITIAL_PAGE with a count of 20, and InitialLoadCallback
                  // replaces the list instead of appending to it.
                  ApiClient.getInstance().getNearbyProjects(
                      Collections.unmodifiableList(Arrays.asList("condo", "hdb")), latitude,
                      longitude, INITIAL_PAGE, 20, new InitialLoadCallback(HomeFragment.this));
                }
              }
            } else {
              setLoading(HomeFragment.this, false);
              showErrorDialog(getString(R.string.location_error_location_failed));
            }
          } else {
            setLoading(HomeFragment.this, false);
            showErrorDialog(getString(R.string.location_error_location_failed));
          }
        }
      };

      // Reset before the permission check so the new callback accepts its first fix.
      locationFetched = false;
      // Dexter checks both location permissions, reporting on the same thread, and
      // LocationPermissionListener then requests the update or explains the denial.
      Dexter.withActivity(activity)
          .withPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
              android.Manifest.permission.ACCESS_COARSE_LOCATION)
          .withListener(new LocationPermissionListener(this, (FragmentActivity) activity))
          .onSameThread()
          .check();
    } else {
      setLoading(this, false);
      showErrorDialog(getString(R.string.location_error_google_play_store));
    }
  }

  /**
   * Static so callbacks holding only the fragment can toggle the spinner; swipeRefresh must
   * already be set, which means after onViewCreated.
   */
  public static void setLoading(HomeFragment homeFragment, boolean loading) {
    if (loading) {
      homeFragment.swipeRefresh.setRefreshing(true);
    } else {
      // The spinner is cleared only while it is refreshing.
      if (homeFragment.swipeRefresh.isRefreshing()) {
        homeFragment.swipeRefresh.setRefreshing(false);
      }
    }
  }

  /**
   * Inner adapter that shows one category header at position 0, then one card per project, read
   * straight from the outer projects list.
   */
  public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_CATEGORY = 0;
    private static final int VIEW_TYPE_CARD = 1;

    @Override
    public int getItemViewType(int position) {
      if (position == 0) {
        return VIEW_TYPE_CATEGORY;
      } else {
        return VIEW_TYPE_CARD;
      }
    }

    @Override
    public long getItemId(int position) {
      // Position 0 maps to id 0; card ids come from the project so rows can be matched across
      // notifyDataSetChanged.
      if (position < 1) {
        return -position;
      } else {
        Project project = projects.get(position - 1);
        return project.getId();
      }
    }

    @Override
    public int getItemCount() {
      // The header adds one row, so an empty list still shows the category buttons.
      return 1 + projects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      boolean isCategoryView = position == 0;
      if (isCategoryView) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        // Listeners are set again on every bind, and each of the three buttons opens its own
        // listing screen.
        categoryViewHolder.firstButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(new Intent(getActivity(), HDBActivity.class));
          }
        });
        categoryViewHolder.secondButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(new Intent(getActivity(), CondoActivity.class));
          }
        });
        categoryViewHolder.thirdButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startActivity(new Intent(getActivity(), SalespersonActivity.class));
          }
        });
      } else {
        boolean isProjectView = position != 0;
        if (isProjectView) {
          final Project project = projects.get(position - 1);
          CardViewHolder projectViewHolder = (CardViewHolder) holder;
          // Locale.US keeps the number in ASCII digits; a street "Hill Road" at distance 350 gives
          // "Hill Road (350m)".
          String subtitle = String.format(Locale.US, "%s (%dm)",
              project.getStreet(), project.getDistance());
          projectViewHolder.bind(project.getName(), subtitle);
          // The final project is captured by the click listener, which opens that project's detail
          // screen.
          projectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              startActivity(CondoDetailActivity.createIntent(getActivity(), project));
            }
          });
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      RecyclerView.ViewHolder viewHolder;
      if (viewType == VIEW_TYPE_CATEGORY) {
        // View types come from getItemViewType: the category type builds the header holder and any
        // other type builds a card holder.
        viewHolder = new CategoryViewHolder(inflater, parent);
      } else {
        viewHolder = new CardViewHolder(inflater, parent);
      }
      return viewHolder;
    }
  }
}
