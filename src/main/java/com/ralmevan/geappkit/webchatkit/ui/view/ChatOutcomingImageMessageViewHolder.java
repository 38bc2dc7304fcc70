package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;

import com.stfalcon.chatkit.utils.RoundedImageView;

import sg.dorladex.propertydb.R;

/**
 * Outgoing image row; the rounding is set here to match the outgoing bubble.
 */
public class ChatOutcomingImageMessageViewHolder extends ChatBaseOutcomingMessageViewHolder
{
    public ChatOutcomingImageMessageViewHolder(View itemView)
    {
        super(itemView);

        RoundedImageView imageView = itemView.findViewById(R.id.message_image_view);
        // The bubble radius goes on every corner but the bottom right, mirroring the incoming image row.
        imageView.setCorners(R.dimen.message_bubble_corners_radius, R.dimen.message_bubble_corners_radius, 0, R.dimen.message_bubble_corners_radius);
    }
}
