/*
 * Handles the No button of the delete-history dialog by doing nothing; the dialog still closes by
 * itself after the click.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

public final class SearchTopicHistoryCancelListener implements
        DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
