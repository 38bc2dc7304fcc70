/*
 * Caches the views of one topic-notification row: user button and avatar, username, reply button,
 * date and content. The constructor inflates the row and resolves each view once into a public
 * final field. The ids are the same as in the reply-notification row, which adds only a reply
 * text.
 */
package app.callanix.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class TopicNotificationViewHolder extends RecyclerView.ViewHolder {
    public final Button userButton;
    public final ImageView userImage;
    public final TextView usernameText;
    public final Button replyButton;
    public final TextView dateText;
    public final TextView contentText;

    public TopicNotificationViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching to the parent; RecyclerView adds the row when it places it.
        super(inflater.inflate(R.layout.callanix_list_item_topic_notification, parent, false));

        userButton = itemView.findViewById(R.id.notification_user_button);
        userImage = itemView.findViewById(R.id.notification_user_image_view);
        usernameText = itemView.findViewById(R.id.notification_username_text_view);
        // The reply button is exposed so the adapter can attach its own click handler for this
        // notification.
        replyButton = itemView.findViewById(R.id.notification_reply_button);
        dateText = itemView.findViewById(R.id.notification_date_text_view);
        contentText = itemView.findViewById(R.id.notification_content_text_view);
    }
}
