/*
 * Dialog button listener whose click does nothing beyond the dialog's own behaviour.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do.
    }

}
