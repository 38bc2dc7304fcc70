/*
 * Row holder for a RecyclerView list that shows one account. It inflates the row layout and looks
 * up the avatar image, the image button and the username and email text views once, so the adapter
 * can fill them directly on every bind.
 */
package app.profile.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class AccountHolder extends RecyclerView.ViewHolder {
    public final ImageView accountImage;
    public final Button accountImageButton;
    public final TextView emailText;
    public final TextView usernameText;

    public AccountHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself;
        // attaching it here would give the view a parent twice.
        super(inflater.inflate(R.layout.accountkit_list_item_profile_account, parent, false));
        this.accountImageButton = this.itemView.findViewById(R.id.profile_account_image_button);
        this.accountImage = this.itemView.findViewById(R.id.profile_account_image_view);
        this.usernameText = this.itemView.findViewById(R.id.profile_account_username_text_view);
        this.emailText = this.itemView.findViewById(R.id.profile_account_email_text_view);
    }
}
