/*
 * Holds a read-only listing row that shows an attribute's name next to its value. bind sets both
 * labels and nothing else, so the row keeps no state between binds.
 */
package app.elralor.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class TextAttributeViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView valueView;

    public TextAttributeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.elralor_list_item_listing_text_attribute, parent, false));
        this.nameView = itemView.findViewById(R.id.attribute_name_text_view);
        this.valueView = itemView.findViewById(R.id.attribute_value_text_view);
    }

    public final void bind(String attributeName, String attributeValue) {
        this.nameView.setText(attributeName);
        this.valueView.setText(attributeValue);
    }
}
