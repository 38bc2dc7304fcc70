package app.callbacks;

import android.content.DialogInterface;

/**
 * Click handler that only closes the dialog.
 */
public final class UnfollowCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
