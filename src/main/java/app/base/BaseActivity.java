package app.base;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import sg.dorladex.propertydb.R;

/**
 * Base of every screen: knows whether it is resumed, shows error messages and hides the keyboard.
 */
public class BaseActivity extends AppCompatActivity {
    /** Set in onResume and cleared in onPause; dialogs are only shown while it is set. */
    public boolean resumed;

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume(), so the flag is only true once the activity has resumed.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so an error that arrives while paused shows no dialog at all.
        resumed = false;
    }

    /**
     * Shows the message in an error dialog, as plain text when it carries HTML; nothing is shown
     * when the screen is not resumed or the text is empty.
     */
    public void showErrorMessage(String message) {
        if (!resumed || message == null) {
            return;
        }
        // Tags are stripped, so "<b>Failed</b>" shows as "Failed". A message made only of tags
        // becomes empty and shows nothing.
        String text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString();
        if (!TextUtils.isEmpty(text)) {
            // The OK button has a null listener and only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(text)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setNegativeButton(R.string.ok, null)
                    .show();
        }
    }

    public void hideKeyboard() {
        // With no focused view, the decor view's window token still lets the keyboard be hidden.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
