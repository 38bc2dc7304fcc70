/*
 * Outgoing text row holder; all of its view setup comes from the base holder.
 */
package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;

public class ChatOutcomingTextMessageViewHolder extends ChatBaseOutcomingMessageViewHolder
{
    public ChatOutcomingTextMessageViewHolder(View itemView)
    {
        super(itemView);
    }
}
