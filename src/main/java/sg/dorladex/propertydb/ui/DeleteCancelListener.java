/*
 * Negative-button handler for the delete confirmation; it does nothing, and the dialog closes on
 * its own.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Do nothing
    }
}
