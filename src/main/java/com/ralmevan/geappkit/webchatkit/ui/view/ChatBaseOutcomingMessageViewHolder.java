/*
 * Base holder for outgoing chat rows. Every outgoing holder here chains to this constructor before
 * its own lookups, so the avatar image view and message status text view are found first in the
 * row view.
 */
package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;

import sg.dorladex.propertydb.R;

public class ChatBaseOutcomingMessageViewHolder extends MessageHolders.BaseOutcomingMessageViewHolder<Object>
{
    public ChatBaseOutcomingMessageViewHolder(View itemView)
    {
        super(itemView);

        ImageView userAvatarImageView = itemView.findViewById(R.id.user_avatar_image_view);

        TextView messageStatusTextView = itemView.findViewById(R.id.message_status_text_view);

    }
}
