/*
 * Dexter listener that runs once HomeFragment.requestLocation's permission check is settled. If
 * fine location is granted, it shows the refresh spinner and asks the fragment's location client
 * for a single update. That update goes to the callback the fragment built, on the main looper.
 * Otherwise it shows a dialog whose positive button opens this app's system settings page.
 * Rationale requests are passed straight on, so no in-app explanation comes before the system
 * prompt.
 */
package app.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationRequest;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import androidx.core.content.ContextCompat;

import sg.dorladex.propertydb.R;

public final class LocationPermissionListener implements MultiplePermissionsListener {
  public final HomeFragment homeFragment;
  public final Activity activity;

  public LocationPermissionListener(HomeFragment homeFragment, FragmentActivity activity) {
    this.homeFragment = homeFragment;
    this.activity = activity;
  }

  @Override
  public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
      PermissionToken token) {
    token.continuePermissionRequest();
  }

  @Override
  public void onPermissionsChecked(MultiplePermissionsReport report) {
    // Only fine location is checked here, so granting coarse location alone takes the denial
    // branch.
    int permissionCheck = ContextCompat.checkSelfPermission(activity,
        android.Manifest.permission.ACCESS_FINE_LOCATION);
    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
      // Interval 0, a limit of one update and waitForAccurateLocation together give a single fix
      // that favours accuracy; updates stop after it.
      LocationRequest.Builder requestBuilder = new LocationRequest.Builder(0);
      requestBuilder.setWaitForAccurateLocation(true);
      requestBuilder.setMaxUpdates(1);
      LocationRequest locationRequest = requestBuilder.build();

      HomeFragment.setLoading(homeFragment, true);
      // Relies on requestLocation having set locationClient and locationCallback before it started
      // the permission check.
      homeFragment.locationClient.requestLocationUpdates(locationRequest, homeFragment.locationCallback,
          Looper.getMainLooper());
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(R.string.elralor_error);
      builder.setMessage(R.string.location_error_location_permission);
      builder.setPositiveButton(R.string.elralor_settings,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent();
              intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              // The package-scheme URI built from this app's package name points the settings
              // screen at this app.
              Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
              intent.setData(uri);
              homeFragment.startActivity(intent);
            }
          });
      builder.setNegativeButton(R.string.elralor_cancel, new PermissionCancelListener());
      builder.setIcon(android.R.drawable.ic_dialog_alert);
      builder.show();
    }
  }
}
