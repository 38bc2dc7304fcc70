/*
 * Shows a single text title for a group of rows; its one view is looked up once when the row is
 * inflated.
 */
package viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

/**
 * The title row of a group of rows.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passes attachToRoot false, because the RecyclerView attaches the row itself.
        super(inflater.inflate(R.layout.list_item_header, parent, false));
        textView = itemView.findViewById(R.id.header_text_view);
    }

    public void bind(String title) {
        textView.setText(title);
    }
}
