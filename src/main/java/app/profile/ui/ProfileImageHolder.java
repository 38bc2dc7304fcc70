/*
 * Row holder for the profile photo. The first configure shows the user's saved avatar URL through
 * Picasso, or a placeholder drawable when there is none. The second configure shows a bitmap
 * directly, such as a photo the user has just picked.
 */
package app.profile.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.estate.User;

import sg.dorladex.propertydb.R;

public final class ProfileImageHolder extends RecyclerView.ViewHolder {
    public final ImageView profileImage;

    public ProfileImageHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.accountkit_list_item_edit_profile_photo, parent, false));
        TextView textView = this.itemView.findViewById(R.id.profile_text_view);
        this.profileImage = this.itemView.findViewById(R.id.profile_account_image);
    }

    /** Shows the user's current avatar, or the placeholder when there is none. */
    public final void configure(User user) {
        // TextUtils.isEmpty is true for both null and the empty string, so either case shows the
        // placeholder without a network load.
        if (TextUtils.isEmpty(user.getAvatar())) {
            this.profileImage.setImageResource(R.drawable.ic_elralor_profile_avatar_placeholder);
        } else {
            // Picasso shows the placeholder until the download finishes and then sets the loaded
            // image into the view asynchronously.
            Picasso.get().load(user.getAvatar()).placeholder(R.drawable.ic_elralor_profile_avatar_placeholder).into(this.profileImage);
        }
    }

    /** Shows a newly picked photo. */
    public final void configure(Bitmap avatar) {
        // The bitmap is set straight into the view with no loading step or placeholder.
        this.profileImage.setImageBitmap(avatar);
    }
}
