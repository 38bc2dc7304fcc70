/*
 * Reacts to the location permission request made for the condo search. When fine location is
 * granted, it asks the activity's location client for one accurate fix, delivered to the
 * activity's locationCallback on the main thread. Otherwise it stops the progress indicator and
 * shows a dialog whose positive button opens this app's system settings page. The branch is chosen
 * by ContextCompat.checkSelfPermission, not by the Dexter report, so only ACCESS_FINE_LOCATION
 * decides it.
 */
package sg.dorladex.propertydb.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.LocationRequest;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import androidx.core.content.ContextCompat;

import sg.dorladex.propertydb.R;

public final class SearchCondoPermissionListener implements MultiplePermissionsListener {

    public final SearchCondoActivity searchCondoActivity;
    public final Activity activity;

    public SearchCondoPermissionListener(SearchCondoActivity searchCondoActivity, SearchCondoActivity activity) {
        this.searchCondoActivity = searchCondoActivity;
        this.activity = activity;
    }
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport result) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Request location updates
            LocationRequest.Builder builder = new LocationRequest.Builder(0);
            // An interval of 0 with at most one update asks for a single fix as soon as possible,
            // after which the request ends; the first fix may wait for an accurate location rather
            // than a coarse one.
            builder.setWaitForAccurateLocation(true);
            builder.setMaxUpdates(1);
            LocationRequest locationRequest = builder.build();
            searchCondoActivity.locationClient.requestLocationUpdates(locationRequest, searchCondoActivity.locationCallback, Looper.getMainLooper());
        } else {
            // Offer to open the app settings.
            searchCondoActivity.showProgress(false);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.elralor_error);
            dialog.setMessage(R.string.location_error_location_permission);
            dialog.setPositiveButton(R.string.elralor_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    Intent intent = new Intent();
                    intent.setAction(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI points the settings screen at this app's own details page.
                    Uri uri = Uri.fromParts("package",
                            activity.getPackageName(), null);
                    intent.setData(uri);
                    searchCondoActivity.startActivity(intent);
                }
            });
            dialog.setNegativeButton(R.string.elralor_cancel, new CancelClickListener());
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.show();
        }
    }

    /**
     * Continuing without showing a rationale hands control straight back to the permission
     * request.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continue with the permission request.
        token.continuePermissionRequest();
    }
}
