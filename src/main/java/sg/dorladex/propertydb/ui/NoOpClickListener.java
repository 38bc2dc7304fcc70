/*
 * A dialog click listener that ignores every click it receives.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
    }
}
