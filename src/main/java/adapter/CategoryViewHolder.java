/*
 * Holds the three category buttons of one list row, looked up once after the row is inflated, so
 * an adapter can set them and attach click handlers on each bind.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public finals, so the adapter reaches the buttons directly without repeating the lookups.
     */
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    public CategoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false returns the row itself and leaves attaching it to the
        // RecyclerView, which adds item views on its own.
        super(inflater.inflate(R.layout.list_item_category, parent, false));

        // find id of widgets
        firstButton = itemView.findViewById(R.id.category_first_button);
        TextView firstTextView = itemView.findViewById(R.id.category_first_text_view);
        ImageView firstImageView = itemView.findViewById(R.id.category_first_image_view);
        secondButton = itemView.findViewById(R.id.category_second_button);
        TextView secondTextView = itemView.findViewById(R.id.category_second_text_view);
        ImageView secondImageView = itemView.findViewById(R.id.category_second_image_view);
        thirdButton = itemView.findViewById(R.id.category_third_button);
        TextView thirdTextView = itemView.findViewById(R.id.category_third_text_view);
        ImageView thirdImageView = itemView.findViewById(R.id.category_third_image_view);
    }
}
