/*
 * Holder for incoming listing offer rows. After the base avatar lookup, it finds the offer
 * description and offer price text views in the row view.
 */
package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;
import android.widget.TextView;

import sg.dorladex.propertydb.R;

public class ChatIncomingListingOfferMessageViewHolder extends ChatBaseIncomingMessageViewHolder
{
    public ChatIncomingListingOfferMessageViewHolder(View itemView)
    {
        super(itemView);

        TextView listingOfferDescriptionTextView = itemView.findViewById(R.id.listing_offer_description_text_view);
        TextView listingOfferPriceTextView = itemView.findViewById(R.id.listing_offer_price_text_view);

    }
}
