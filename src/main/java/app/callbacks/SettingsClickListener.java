/*
 * Dialog button handler that opens the system app-details settings screen for this app's own
 * package, given as a package URI. The pressed button (which) is not checked, so any button using
 * this listener opens settings.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import sg.dorladex.propertydb.ui.EditProfileActivity;

public final class SettingsClickListener implements DialogInterface.OnClickListener {

  public final EditProfileActivity activity;

  public SettingsClickListener(EditProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent();
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    activity.startActivity(
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null)));
  }
}
