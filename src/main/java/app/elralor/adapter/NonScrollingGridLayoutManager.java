/*
 * Lays items out in three columns and refuses vertical scrolling, leaving scroll gestures to the
 * enclosing list.
 */
package app.elralor.adapter;


import androidx.recyclerview.widget.GridLayoutManager;

import com.ralmevan.geappkit.elralor.ui.FilterActivity;

public final class NonScrollingGridLayoutManager extends GridLayoutManager {
    public NonScrollingGridLayoutManager(FilterActivity activity) {
        super(activity, 3);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
