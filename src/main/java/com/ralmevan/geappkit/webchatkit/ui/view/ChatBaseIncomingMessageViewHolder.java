/*
 * Base holder for incoming chat rows. Each incoming holder here calls this constructor first, and
 * it looks up the avatar image view in the given row view.
 */
package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.stfalcon.chatkit.messages.MessageHolders;

import sg.dorladex.propertydb.R;

public class ChatBaseIncomingMessageViewHolder extends MessageHolders.BaseIncomingMessageViewHolder<Object>
{
    public ChatBaseIncomingMessageViewHolder(View itemView)
    {
        super(itemView);

        ImageView userAvatarImageView = itemView.findViewById(R.id.user_avatar_image_view);
    }
}
