/*
 * Inflates the list_item_nearby row and finds its image and text views once, so adapters set the
 * icon and title through the public fields without searching the view again.
 */
package holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

/**
 * The "near me" row of a search screen: an icon and a title.
 */
public final class NearbyViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView titleView;

    public NearbyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_nearby, parent, false));
        iconView = itemView.findViewById(R.id.nearby_image_view);
        titleView = itemView.findViewById(R.id.nearby_text_view);
    }
}
