/*
 * Dialog button listener that does nothing, so the button only closes the dialog.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

public final class NoButtonListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
