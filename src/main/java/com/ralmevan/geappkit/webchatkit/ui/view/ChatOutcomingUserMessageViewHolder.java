/*
 * Holder for outgoing rows that show a user card. After the base avatar and status lookups, it
 * finds a separate user image view plus the user title and date text views.
 */
package com.ralmevan.geappkit.webchatkit.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.dorladex.propertydb.R;

public class ChatOutcomingUserMessageViewHolder extends ChatBaseOutcomingMessageViewHolder
{
    public ChatOutcomingUserMessageViewHolder(View itemView)
    {
        super(itemView);

        ImageView userImageView = itemView.findViewById(R.id.user_image_view);

        TextView userTitleTextView = itemView.findViewById(R.id.user_title_text_view);
        TextView userDateTextView = itemView.findViewById(R.id.user_date_text_view);
    }
}
