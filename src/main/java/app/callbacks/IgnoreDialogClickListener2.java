package app.callbacks;

import android.content.DialogInterface;

/**
 * Listener that does nothing when clicked; passing it lets a dialog button close the dialog with
 * no further action.
 */
public final class IgnoreDialogClickListener2 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
