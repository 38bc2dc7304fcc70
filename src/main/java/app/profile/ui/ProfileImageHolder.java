package app.profile.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class ProfileImageHolder extends RecyclerView.ViewHolder {
    public final ImageView profileImage;

    public ProfileImageHolder(LayoutInflater inf, ViewGroup parent) {
        super(inf.inflate(R.layout.accountkit_list_item_edit_profile_photo, parent, false));
        TextView textView = (TextView) this.itemView.findViewById(R.id.profile_text_view);
        this.profileImage = (ImageView) this.itemView.findViewById(R.id.profile_account_image);
    }
}
