/*
 * Handles the No button of the logout dialog by doing nothing, so the user stays logged in; the
 * dialog still closes by itself after the click.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

public final class SettingLogoutCancelListener implements
        DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
