/*
 * Returns true for the keyboard's search action, so it is consumed and nothing further happens;
 * every other action returns false for default handling.
 */
package com.ralmevan.geappkit.elralor.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class MultipleChoiceEditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            return true;
        }

        return false;
    }
}
