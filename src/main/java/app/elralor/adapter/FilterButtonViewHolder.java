/*
 * Holds a list row with a single apply button for the filter list. It only inflates the row and
 * exposes the button, so the adapter can attach its click handling.
 */
package app.elralor.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class FilterButtonViewHolder extends RecyclerView.ViewHolder {
    public final Button applyButton;

    public FilterButtonViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.elralor_list_item_filter_button, parent, false));
        applyButton = itemView.findViewById(R.id.filter_apply_button);
    }
}
