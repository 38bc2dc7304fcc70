/*
 * Holds the views of one card row, a title, a subtitle and an image, found once when the row is
 * inflated. One bind hides the image. The other shows it and fills it from a URL through Picasso,
 * or from a placeholder when there is no URL. Because RecyclerView reuses rows, each bind sets the
 * image's visibility itself.
 */
package viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import sg.dorladex.propertydb.R;

/**
 * A list row with a title, a subtitle and, for records that have one, a photo.
 */
public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;

    public CardViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        super(inflater.inflate(R.layout.list_item_card, parent, false));
        imageView = itemView.findViewById(R.id.card_image_view);
        titleView = itemView.findViewById(R.id.card_title_text_view);
        subtitleView = itemView.findViewById(R.id.card_subtitle_text_view);
    }

    public void bind(String title, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // Hides the image explicitly, because a reused row may still be showing a photo from a
        // three-argument bind.
        imageView.setVisibility(View.GONE);
    }

    /** A record without a photo shows the placeholder. */
    public void bind(String title, String subtitle, String imageUrl) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // Makes the image visible again, in case the reused row was last bound without a photo.
        imageView.setVisibility(View.VISIBLE);
        // A null or empty URL skips Picasso and shows the placeholder at once.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.ic_card_placeholder);
        } else {
            // Picasso shows the placeholder until the photo arrives and loads into the reused
            // view.
            Picasso.get().load(imageUrl).placeholder(R.drawable.ic_card_placeholder).into(imageView);
        }
    }
}
