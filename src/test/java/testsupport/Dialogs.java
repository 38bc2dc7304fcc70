/*
 * Reads the dialog that Robolectric recorded as shown most recently. It gives its message text,
 * gives a button's label, or taps a button and runs the main looper so the tap's listener has run
 * on return.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

/** What the latest dialog says, and its buttons. */
public final class Dialogs {
    private Dialogs() {
    }

    public static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog, or a dialog without a message view, this gives null, so waits can poll
        // latestMessage safely.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * This assumes the latest dialog is an appcompat AlertDialog. Any other kind fails the cast.
     */
    public static String positiveButton() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString();
    }

    /** Taps the latest dialog's button and lets its listener run. */
    public static void click(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // The button's listener may post work to the main looper, so idling lets it finish before
        // the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
