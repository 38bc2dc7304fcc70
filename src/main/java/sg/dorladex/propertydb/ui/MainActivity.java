package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.callbacks.BaseErrorHandlerActivity;
import app.home.HomeFragment;
import app.home.NotificationFragment;
import app.home.ProfileFragment;
import session.SessionManager;
import sg.dorladex.propertydb.R;

/**
 * The launcher: Home, Notifications and Profile in one screen, switched by the bottom bar, which
 * also opens the community. Notifications and Profile need a session; signed out, their tab opens
 * sign-in instead.
 */
public class MainActivity extends BaseErrorHandlerActivity implements ProfileFragment.OnFragmentInteractionListener {
    public BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigation = findViewById(R.id.main_bottom_navigation);
        navigation.setOnItemSelectedListener(this::select);
        // On recreation the fragment manager restores the shown fragment, and adding Home again
        // would replace it.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    private boolean select(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navigation_home) {
            show(new HomeFragment());
        } else if (id == R.id.navigation_community) {
            startActivity(new Intent(this, NodesActivity.class));
            // False keeps the current tab highlighted, since the community opens as a separate
            // screen.
            return false;
        } else if (!SessionManager.getInstance().isLoggedIn()) {
            startActivity(AccountActivity.createIntent(this));
            // Signed out, the tapped tab is not selected and sign-in opens instead.
            return false;
        } else {
            // Every other id shows the profile.
            show(id == R.id.navigation_notification ? new NotificationFragment() : new ProfileFragment());
        }
        return true;
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /** Back from the settings: after signing out the profile has no user to show. */
    @Override
    public void onProfileChanged() {
        // setSelectedItemId goes through select, so a signed-out user lands on Home.
        navigation.setSelectedItemId(SessionManager.getInstance().isLoggedIn() ? R.id.navigation_profile : R.id.navigation_home);
    }
}
