/*
 * Holds a salesperson row's follow and transaction buttons, looked up once after inflation so an
 * adapter can set their state and click handlers on each bind.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class SalespersonFollowshipViewHolder extends RecyclerView.ViewHolder {

    public final Button followButton;
    public final Button transactionButton;

    public SalespersonFollowshipViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_salesperson_followship, parent, false));

        // find id of views
        followButton = itemView.findViewById(R.id.salesperson_followship_follow_button);
        transactionButton = itemView.findViewById(R.id.salesperson_followship_transaction_button);
    }
}
