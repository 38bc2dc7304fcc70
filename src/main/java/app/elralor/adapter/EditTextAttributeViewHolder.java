/*
 * Holds a numeric input row with a name label, an edit field and a unit label, and reports each
 * finished edit to an optional listener. The constructor attaches one watcher for the holder's
 * whole life. bind detaches that watcher while it resets the field for a new item, so the text it
 * sets on a recycled row is not reported as a user edit. The listener field can be set or replaced
 * at any time, since it is read on each change.
 */
package app.elralor.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class EditTextAttributeViewHolder extends RecyclerView.ViewHolder {
    public final EditText editText;
    public final TextView nameView;
    /**
     * When null, the watcher ignores edits.
     */
    public TextChangeListener listener;
    public final TextView unitView;

    public final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher detaches itself around the callback, so a listener that rewrites the
            // field's text does not re-enter this method and loop.
            if (listener != null) {
                editText.removeTextChangedListener(this);
                listener.onValueChanged(editText, s.toString());
                editText.addTextChangedListener(this);
            }
        }
    };

    public EditTextAttributeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.elralor_list_item_text_attribute, parent, false));
        nameView = itemView.findViewById(R.id.attribute_name_text_view);
        editText = itemView.findViewById(R.id.attribute_edit_text);
        unitView = itemView.findViewById(R.id.attribute_unit_text_view);
        editText.addTextChangedListener(watcher);
    }

    public final void bind(String name, String value, String hint) {
        nameView.setText(name);

        editText.removeTextChangedListener(watcher);
        editText.setText(value);
        editText.setHint(hint);
        // Caps input at 4096 characters; setFilters replaces any filters set before, so each bind
        // starts from this single filter.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4096) });
        // The unit label is hidden on every bind.
        unitView.setVisibility(View.GONE);

        // Set on every bind, so a recycled row gets the number keyboard whatever it held before.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(watcher);
    }

    public interface TextChangeListener {
        void onValueChanged(EditText editText, String newValue);
    }
}
