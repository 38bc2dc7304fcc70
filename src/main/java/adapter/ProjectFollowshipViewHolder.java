package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

/**
 * A row with follow, transaction and rental buttons, inflated from list_item_project_followship
 * without attaching it to the parent.
 */
public final class ProjectFollowshipViewHolder extends RecyclerView.ViewHolder {

    public final Button followButton;
    public final Button transactionButton;
    public final Button rentalButton;

    public ProjectFollowshipViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_project_followship, parent, false));

        // find id of views
        followButton = itemView.findViewById(R.id.project_followship_follow_button);
        transactionButton = itemView.findViewById(R.id.project_followship_transaction_button);
        rentalButton = itemView.findViewById(R.id.project_followship_rental_button);
    }
}
