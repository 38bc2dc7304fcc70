/*
 * Empty click handler for the upgrade dialog's cancel button; nothing further happens.
 */
package app.home;

import android.content.DialogInterface;

public final class UpgradeCancelListener
    implements DialogInterface.OnClickListener {
  public UpgradeCancelListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
