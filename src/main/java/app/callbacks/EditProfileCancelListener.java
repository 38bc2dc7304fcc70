/*
 * A dialog button listener that closes the edit-profile activity when pressed. The which argument
 * is ignored, so every button it is attached to behaves the same.
 */
package app.callbacks;

import android.content.DialogInterface;

import sg.dorladex.propertydb.ui.EditProfileActivity;

public final class EditProfileCancelListener implements DialogInterface.OnClickListener {
    public final EditProfileActivity activity;


    public EditProfileCancelListener(EditProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
