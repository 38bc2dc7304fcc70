/*
 * Incoming text row holder; all of its view setup comes from the base holder.
 */
package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;

public class ChatIncomingTextMessageViewHolder extends ChatBaseIncomingMessageViewHolder
{
    public ChatIncomingTextMessageViewHolder(View itemView)
    {
        super(itemView);
    }
}
