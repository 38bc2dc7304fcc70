package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.utils.RoundedImageView;

import sg.dorladex.propertydb.R;

/**
 * Incoming image row; the image corners are set here because the layout alone does not round them.
 */
public class ChatIncomingImageMessageViewHolder extends ChatBaseIncomingMessageViewHolder
{

    public ChatIncomingImageMessageViewHolder(View itemView)
    {
        super(itemView);

        RoundedImageView imageView = itemView.findViewById(R.id.message_image_view);
        // Incoming images get the bubble radius on every corner but the bottom left, the
        // reverse of outgoing rows.
        imageView.setCorners(R.dimen.message_bubble_corners_radius, R.dimen.message_bubble_corners_radius, R.dimen.message_bubble_corners_radius, 0);

        // The status view is looked up locally, not in the incoming base, so only image rows
        // expect it.
        TextView messageStatusTextView = itemView.findViewById(R.id.message_status_text_view);

    }
}
