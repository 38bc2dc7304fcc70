/*
 * Holds a list row that pairs an attribute name label with an on/off switch. It only inflates the
 * row and finds both views, leaving text, state and listeners to whoever binds it.
 */
package app.elralor.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class BooleanAttributeViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final Switch switchView;

    public BooleanAttributeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.elralor_list_item_boolean_attribute, parent, false));
        nameView = itemView.findViewById(R.id.attribute_name_text_view);
        switchView = itemView.findViewById(R.id.attribute_switch);
    }
}
