package sg.dorladex.propertydb.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Claims the search key action without doing anything else.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Other actions return false so that their default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			handled = true;
		}
		return handled;
	}

}
