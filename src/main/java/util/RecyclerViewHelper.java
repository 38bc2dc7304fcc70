package util;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Separates a list's rows with dividers; call it after the layout manager is set.
 */
public final class RecyclerViewHelper {
    private RecyclerViewHelper() {
    }

    public static void setup(Context context, RecyclerView recyclerView) {
        // Each call adds another decoration, so calling it twice on one list draws the dividers
        // twice.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }
}
