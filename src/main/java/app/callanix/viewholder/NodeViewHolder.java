/*
 * Inflates the node list row and finds its left and right buttons in the constructor; the holder
 * keeps no references to them, so binding code reaches the row only through itemView.
 */
package app.callanix.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class NodeViewHolder extends RecyclerView.ViewHolder {
    public NodeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot lets RecyclerView add the row itself; the parent only
        // supplies layout parameters.
        super(inflater.inflate(R.layout.callanix_list_item_node, parent, false));

        Button nodeLeftButton = itemView.findViewById(R.id.node_left_button);
        Button nodeRightButton = itemView.findViewById(R.id.node_right_button);
    }
}
