/*
 * Shows one search choice's name and a selected or unselected mark; bind reads the choice's
 * selected flag each time, so a recycled row reflects the current choice.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import detail.NamedItem;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.SearchChoiceActivity;

public final class SearchChoiceViewHolder extends RecyclerView.ViewHolder {

    /**
     * The activity passed in, kept to load the mark drawables in bind.
     */
    public final Context context;
    public final TextView textView;
    public final ImageView imageView;

    public SearchChoiceViewHolder(LayoutInflater inflater, ViewGroup parent, SearchChoiceActivity context) {
        super(inflater.inflate(R.layout.list_item_search_choice, parent, false));

        this.context = context;
        textView = itemView.findViewById(R.id.search_choice_text_view);
        imageView = itemView.findViewById(R.id.search_choice_image_view);
    }

    public final void bind(NamedItem searchChoice) {
        String text = searchChoice.getName();
        textView.setText(text);
        // Both branches set an image, so a recycled row never keeps the previous choice's mark.
        if (searchChoice.selected) {
            imageView.setImageDrawable(context.getDrawable(R.drawable.ic_elralor_choice_selected));
        } else {
            imageView.setImageDrawable(context.getDrawable(R.drawable.ic_elralor_choice_unselected));
        }
    }
}
