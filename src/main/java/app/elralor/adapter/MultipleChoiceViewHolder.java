/*
 * Holds one row of a multiple choice list, showing an option's name and an icon for its selected
 * state. bind reads the option's name and selected flag, and loads the matching drawable through
 * the activity context captured in the constructor. It never changes the option, so toggling
 * happens elsewhere and the row must then be bound again.
 */
package app.elralor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AttributeOption;

import com.ralmevan.geappkit.elralor.ui.MultipleChoiceActivity;

import sg.dorladex.propertydb.R;

public final class MultipleChoiceViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final ImageView imageView;
    public final Context context;

    public MultipleChoiceViewHolder(LayoutInflater layoutInflater, ViewGroup parent, MultipleChoiceActivity multipleChoiceActivity) {
        super(layoutInflater.inflate(R.layout.elralor_list_item_multiple_choice, parent, false));
        this.textView = itemView.findViewById(R.id.multiple_choice_text_view);
        this.imageView = itemView.findViewById(R.id.multiple_choice_image_view);
        this.context = multipleChoiceActivity;
    }

    /**
     * Both branches set a drawable, so a recycled row never keeps the previous option's icon.
     */
    public final void bind(AttributeOption option) {
        String choice = option.getName();
        this.textView.setText(choice);
        if (option.selected) {
            this.imageView.setImageDrawable(this.context.getDrawable(R.drawable.ic_elralor_choice_selected));
        } else {
            this.imageView.setImageDrawable(this.context.getDrawable(R.drawable.ic_elralor_choice_unselected));
        }
    }
}
