/*
 * Holds a list row that shows an attribute name above an edit field. bind writes the name, current
 * value and hint into these views. No text listener is attached here, so edits in this row are not
 * reported back by this class.
 */
package app.elralor.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class ChoiceAttributeViewHolder extends RecyclerView.ViewHolder {
    public final EditText editText;
    public final TextView nameView;

    public ChoiceAttributeViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater.inflate(R.layout.elralor_list_item_choice_attribute, viewGroup, false));
        this.nameView = itemView.findViewById(R.id.attribute_name_text_view);
        this.editText = itemView.findViewById(R.id.attribute_edit_text);
    }

    /**
     * The hint shows only while value is empty, because an EditText displays its hint only when it
     * has no text.
     */
    public final void bind(String name, String value, String hint) {
        this.nameView.setText(name);
        this.editText.setText(value);
        this.editText.setHint(hint);
    }
}
