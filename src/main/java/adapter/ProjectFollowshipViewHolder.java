/*
 * Holds a row of follow, transaction and rental buttons for adapters to wire up; bind sets the
 * follow button's text, colour and background from the block's follow state.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.estate.HdbDetail;
import sg.dorladex.propertydb.R;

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

    /** Shows the block's follow state on the follow button, as CondoDetailActivity does for projects. */
    public final void bind(HdbDetail hdb) {
        // Both branches set all of text, colour and background, so a recycled row never keeps the
        // look of the other state.
        if (hdb.isFollowing()) {
            followButton.setText(R.string.project_following);
            followButton.setTextColor(itemView.getContext().getColor(R.color.colorPrimary));
            followButton.setBackgroundResource(R.drawable.ic_elralor_following_button_background);
        } else {
            followButton.setText(R.string.project_follow);
            followButton.setTextColor(itemView.getContext().getColor(R.color.colorDisabledText));
            followButton.setBackgroundResource(R.drawable.ic_elralor_follow_button_background);
        }
    }
}
