/*
 * Holder for outgoing listing viewing rows. After the base avatar and status lookups, it finds the
 * viewing description and viewing date text views.
 */
package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;
import android.widget.TextView;

import sg.dorladex.propertydb.R;

public class ChatOutcomingListingViewingMessageViewHolder extends ChatBaseOutcomingMessageViewHolder
{
    public ChatOutcomingListingViewingMessageViewHolder(View itemView)
    {
        super(itemView);

        TextView listingViewingDescriptionTextView = itemView.findViewById(R.id.listing_viewing_description_text_view);
        TextView listingViewingDateTextView = itemView.findViewById(R.id.listing_viewing_date_text_view);
    }
}
