package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing. The dialog still closes on the click.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
