package sg.dorladex.propertydb.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * This handles the user pressing the search button on the keyboard.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView textView, int imeActionId, KeyEvent keyEvent) {
        // The search action is consumed so the keyboard does nothing further. Filtering already
        // happens live as the user types.
        switch (imeActionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                return true;
            default:
                return false;
        }
    }
}
