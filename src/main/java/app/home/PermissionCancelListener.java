/*
 * Empty click handler for the location-permission dialog's cancel button; no action follows.
 */
package app.home;

import android.content.DialogInterface;

public final class PermissionCancelListener
    implements DialogInterface.OnClickListener {
  public PermissionCancelListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
