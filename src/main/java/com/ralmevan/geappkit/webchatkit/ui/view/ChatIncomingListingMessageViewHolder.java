/*
 * Holder for incoming chat rows that carry a listing card. After the base constructor finds the
 * avatar, it looks up the listing image and the title, price and date text views in the same row
 * view.
 */
package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.dorladex.propertydb.R;

public class ChatIncomingListingMessageViewHolder extends ChatBaseIncomingMessageViewHolder
{
    public ChatIncomingListingMessageViewHolder(View itemView)
    {
        super(itemView);

        ImageView listingImageView = itemView.findViewById(R.id.listing_image_view);

        TextView listingTitleTextView = itemView.findViewById(R.id.listing_title_text_view);
        TextView listingPriceTextView = itemView.findViewById(R.id.listing_price_text_view);
        TextView listingDateTextView = itemView.findViewById(R.id.listing_date_text_view);
    }
}
