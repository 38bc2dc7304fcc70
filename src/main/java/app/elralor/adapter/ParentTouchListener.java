/*
 * Lets the attribute edit field scroll its own text inside a scrolling list. While a touch is on
 * that field, the parent is asked not to intercept it until the finger lifts.
 */
package app.elralor.adapter;

import android.view.MotionEvent;
import android.view.View;

import sg.dorladex.propertydb.R;

public final class ParentTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.attribute_edit_text) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so the field still handles it normally.
        return false;
    }
}
