package app.callbacks;

import android.content.DialogInterface;

/**
 * No operation, does nothing.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    /**
     * Used for cancel buttons; the dialog closes on its own after a click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NoOp to close dialog without any additional work.
    }
}
