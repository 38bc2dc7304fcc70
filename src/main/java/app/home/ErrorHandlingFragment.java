/*
 * Fragment base that turns API errors into alert dialogs, shown only while the fragment is resumed
 * and has a context. handleResponseError sorts an error by domain and status: an expired session
 * goes to a sign-in prompt, a 502 gets a maintenance message, and everything else goes to
 * showResponseError. That method offers an upgrade dialog for the "upgrade" type and otherwise
 * falls back to showErrorDialog. onResume and onPause keep the resumed flag that each dialog path
 * checks, so errors that arrive while paused are dropped, not queued.
 */
package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import session.SessionManager;
import api.ApiError;

import sg.dorladex.propertydb.Application;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.AccountActivity;

public class ErrorHandlingFragment extends Fragment {
  /**
   * True between onResume and onPause; while it is false, no dialog from this class is shown.
   */
  public boolean resumed;

  public final void handleResponseError(ApiError responseError) {
    // Only errors whose domain equals this exact constant count as network responses for the 401
    // check.
    boolean isNetworkResponse = responseError.domain.equals(
        "com.ralmevan.geappkit.apikit.network_response");
    int status = responseError.statusCode;
    // A network 401 means an expired session only while the user is logged in; a logged-out 401 is
    // shown as an ordinary error, and a logged-in 401 while paused shows nothing.
    if (isNetworkResponse && status == 401) { // Session expired
      if (SessionManager.getInstance().isLoggedIn()) {
        if (resumed) {
          Context context = getContext();
          if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.account_session_expired);
            builder.setPositiveButton(R.string.account_action_sign_in, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // getContext is read again when the button is clicked, not when the dialog is
                // built.
                startActivity(AccountActivity.createIntent(getContext()));
              }
            });
            builder.setNegativeButton(R.string.cancel, new CancelClickListener());
            builder.show();
          }
        }
      } else {
        showResponseError(responseError);
      }
    } else if (status == 502) { // Server unavailable
      // The text comes from the application object, so it resolves even when the fragment is
      // detached.
      String message = Application.getInstance().getString(R.string.server_maintenance_error);
      showErrorDialog(message);
    } else {
      showResponseError(responseError);
    }
  }

  public final void showResponseError(ApiError error) {
    String errorCode = error.getType();
    // A null or empty type means a plain error, and the server message is shown as it is.
    if (TextUtils.isEmpty(errorCode)) {
      showErrorDialog(error.getMessage());
    } else {
      // Matching ignores case, so "Upgrade" or "UPGRADE" also opens the store dialog.
      if (errorCode.equalsIgnoreCase("upgrade")) {
        if (resumed) {
          Context context = getContext();
          if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.error);
            builder.setMessage(error.getMessage());
            builder.setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The parsed store-listing URI passes through buildUpon and build unchanged, and
                // an ACTION_VIEW intent opens it.
                Uri.Builder uriBuilder = Uri
                    .parse("https://play.google.com/store/apps/details?id=sg.dorladex.propertydb")
                    .buildUpon();
                Uri uri = uriBuilder.build();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                startActivity(intent);
              }
            });
            builder.setNegativeButton(R.string.cancel, new UpgradeCancelListener());
            builder.show();
          }
        }
      } else {
        showErrorDialog(error.getMessage());
      }
    }
  }

  public final void showErrorDialog(final String message) {
    // The title is looked up before the resumed check, from the application object rather than the
    // fragment.
    String title = Application.getInstance().getString(R.string.error);
    if (resumed) {
      Context context = getContext();
      if (context != null) {
        // The message is parsed as HTML and reduced to plain text, which strips tags; if nothing
        // is left, no dialog appears.
        String finalMessage = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString();
        if (!TextUtils.isEmpty(finalMessage)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          builder.setTitle(title);
          builder.setMessage(finalMessage);
          builder.setNegativeButton(R.string.ok, new OkClickListener());
          builder.setIcon(android.R.drawable.ic_dialog_alert);
          builder.show();
        }
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;
  }
}
