/*
 * Inflates the list_item_empty layout as a row with nothing to bind; passing false lets
 * RecyclerView attach the view itself.
 */
package holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

/**
 * A blank row that separates groups of rows.
 */
public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_empty, parent, false));
    }
}
