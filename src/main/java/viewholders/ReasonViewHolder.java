/*
 * Holds the text view and check icon of one single-choice row. It has no bind method, so the
 * adapter sets the text and the check icon's state on the public fields directly.
 */
package viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

/**
 * A row of a single-choice list: the choice's text and a check mark.
 */
public final class ReasonViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final ImageView checkIcon;

    public ReasonViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflates without attaching to the parent, leaving that to the RecyclerView.
        super(inflater.inflate(R.layout.list_item_reason, parent, false));
        textView = itemView.findViewById(R.id.reason_text_view);
        checkIcon = itemView.findViewById(R.id.reason_check_image_view);
    }
}
