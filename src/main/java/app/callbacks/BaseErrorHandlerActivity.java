/*
 * Turns API errors into user-facing feedback for activities that extend it. handleApiError first
 * picks out session expiry (a 401 from the given network-response domain) and server maintenance
 * (502), and hands every other error to handleGenericError. handleGenericError shows the message,
 * or for errors typed "upgrade" offers to open the store listing. Dialogs are built only while the
 * resumed flag is true; otherwise nothing is shown in those cases.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import api.ApiError;
import app.base.BaseActivity;
import session.SessionManager;
import sg.dorladex.propertydb.Application;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.AccountActivity;

/**
 * Base activity providing error handling method.
 */
public class BaseErrorHandlerActivity extends BaseActivity {

    public final void handleApiError(ApiError error) {
        // Both domain and code must match; a 401 from any other domain falls through to the
        // generic path.
        if (error.getDomain().equals("com.ralmevan.geappkit.apikit.network_response")
                && error.getCode() == 401) {
            // User session token expired, disregard actual error message.
            SessionManager manager = SessionManager.getInstance();
            // A 401 while nobody is logged in is not treated as expiry, so the server's own
            // message is shown through the generic path.
            if (manager.isLoggedIn()) {
                // A dialog is only shown on a resumed activity; when not resumed, the
                // expired-session error is dropped with no feedback.
                if (resumed) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.error);
                    builder.setMessage(R.string.account_session_expired);
                    builder.setPositiveButton(R.string.account_action_sign_in,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Context context = BaseErrorHandlerActivity.this;
                                    // Sign in opens AccountActivity on top of the current
                                    // activity, which stays on the back stack.
                                    context.startActivity(AccountActivity.createIntent(context));
                                }
                            });
                    builder.setNegativeButton(R.string.cancel,
                            new NoOpDialogListener());
                    builder.show();
                }
            } else {
                handleGenericError(error);
            }
        } else if (error.getCode() == 502) {
            String msg = Application.getInstance().getString(R.string.server_maintenance_error);
            showErrorMessage(msg);
        } else {
            handleGenericError(error);
        }
    }

    public final void handleGenericError(final ApiError error) {
        String type = error.getType();
        // A null or empty type marks a plain error, shown by its message.
        if (TextUtils.isEmpty(type)) {
            showErrorMessage(error.getMessage());
        } else if (type.equalsIgnoreCase("upgrade")) {
            if (resumed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.error);
                builder.setMessage(error.getMessage());
                builder.setPositiveButton(R.string.upgrade,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Open the Google Play store.
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=sg.dorladex.propertydb")
                                        .buildUpon().build();
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.cancel,
                        new NoOpDialogListener());
                builder.show();
            }
        } else {
            // Any other non-empty type is shown the same way as an untyped error.
            showErrorMessage(error.getMessage());
        }
    }
}
