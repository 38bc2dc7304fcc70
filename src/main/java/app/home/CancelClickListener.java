/*
 * Dialog button click handler with an empty body, for clicks that need no action.
 */
package app.home;

import android.content.DialogInterface;

public final class CancelClickListener
    implements DialogInterface.OnClickListener {
  public CancelClickListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
