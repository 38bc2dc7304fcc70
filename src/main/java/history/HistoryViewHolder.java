/*
 * Holds one history row inflated from list_item_history and its text view, which is found once
 * here; bind only sets the shown text, so an adapter can reuse the holder for any entry.
 */
package history;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

/**
 * A row of a list of recent searches or choices.
 */
public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public HistoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_history, parent, false));
        textView = itemView.findViewById(R.id.history_text_view);
    }

    public void bind(String text) {
        textView.setText(text);
    }
}
