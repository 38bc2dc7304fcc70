/*
 * Row holder that shows an icon beside a text label. bind replaces both at once, so a recycled row
 * never keeps the image or text of the row it showed before.
 */
package app.profile.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class ProfileHolder extends RecyclerView.ViewHolder {
    public final ImageView profileImage;
    public final TextView profileText;

    public ProfileHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.accountkit_list_item_profile, parent, false));
        this.profileImage = this.itemView.findViewById(R.id.profile_image_view);
        this.profileText = this.itemView.findViewById(R.id.profile_text_view);
    }

    public final void bind(Drawable image, String text) {
        // A null drawable clears the image, leaving the icon area blank.
        this.profileImage.setImageDrawable(image);
        this.profileText.setText(text);
    }
}
