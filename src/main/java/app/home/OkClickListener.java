/*
 * Click handler for the error dialog's OK button that does nothing.
 */
package app.home;

import android.content.DialogInterface;

public final class OkClickListener implements DialogInterface.OnClickListener {
  public OkClickListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
