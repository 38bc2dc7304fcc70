/*
 * Holds a free-text input row and passes each change of its text to an optional listener. The text
 * watcher is attached once in the constructor and reads the listener field on every change. A
 * listener set or swapped later therefore takes effect at once, and with none set, changes are
 * dropped. A touch listener keeps the enclosing list from taking scroll gestures away from the
 * field.
 */
package app.elralor.adapter;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.CommunityReportActivity;

public final class TextViewAttributeViewHolder extends RecyclerView.ViewHolder {
    public final EditText editText;
    /**
     * When null, text changes are not reported.
     */
    public TextReportListener listener;

    public interface TextReportListener {
        void onTextChanged(String text);
    }

    /**
     * The touch listener returns false and never consumes events, so the field's own click
     * handling still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public TextViewAttributeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.elralor_list_item_text_view_attribute, parent, false));
        editText = itemView.findViewById(R.id.attribute_edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The listener is read into a local once per change, so the null check and the
                // call use the same instance.
                TextReportListener current = TextViewAttributeViewHolder.this.listener;
                if (current != null) {
                    String text = s.toString();
                    current.onTextChanged(text);
                }
            }
        });
        editText.setOnTouchListener(new ParentTouchListener());
    }
}
