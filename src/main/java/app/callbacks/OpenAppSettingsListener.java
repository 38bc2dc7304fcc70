/*
 * Dialog button handler that opens the system application details screen for this app's own
 * package.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import sg.dorladex.propertydb.ui.FacebookRegisterActivity;

/**
 * Fires intent to system application settings.
 */
public final class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    private final FacebookRegisterActivity hostActivity;

    public OpenAppSettingsListener(FacebookRegisterActivity activity) {
        hostActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Same value as Settings.ACTION_APPLICATION_DETAILS_SETTINGS; the target app is given by
        // the data URI set below.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a URI of the form "package:<package name>" with no fragment, which is what that
        // settings screen expects.
        Uri uri = Uri.fromParts("package", hostActivity.getPackageName(), null);
        intent.setData(uri);
        hostActivity.startActivity(intent);
    }
}
