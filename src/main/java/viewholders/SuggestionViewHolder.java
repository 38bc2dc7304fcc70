package viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

/**
 * A one-line row that can be tapped: a suggestion, a setting or a link. Its text may carry spans,
 * such as the highlighted part of a search suggestion.
 */
public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public SuggestionViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_suggestion, parent, false));
        textView = itemView.findViewById(R.id.suggestion_text_view);
    }

    /**
     * Takes a CharSequence, not a String, so spans such as a highlighted match reach the TextView
     * intact.
     */
    public void bind(CharSequence title) {
        textView.setText(title);
    }
}
