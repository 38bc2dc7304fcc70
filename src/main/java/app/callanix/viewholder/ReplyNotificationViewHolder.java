/*
 * Caches the views of one reply-notification row for a RecyclerView adapter. The constructor
 * inflates the row layout once and resolves each child by id into a public final field, so binding
 * code can set text, images and click handlers without repeated lookups. It uses the same
 * notification ids as the topic-notification row, plus a reply text view.
 */
package app.callanix.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class ReplyNotificationViewHolder extends RecyclerView.ViewHolder {
    public final Button userButton;
    public final ImageView userImage;
    public final TextView usernameText;
    public final Button replyButton;
    public final TextView dateText;
    public final TextView contentText;
    public final TextView replyText;

    public ReplyNotificationViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated without attaching it; RecyclerView adds it to the list when it is
        // laid out.
        super(inflater.inflate(R.layout.callanix_list_item_reply_notification, parent, false));

        userButton = itemView.findViewById(R.id.notification_user_button);
        userImage = itemView.findViewById(R.id.notification_user_image_view);
        usernameText = itemView.findViewById(R.id.notification_username_text_view);
        replyButton = itemView.findViewById(R.id.notification_reply_button);
        dateText = itemView.findViewById(R.id.notification_date_text_view);
        contentText = itemView.findViewById(R.id.notification_content_text_view);
        // Only this notification row has replyText; findViewById gives null if the inflated layout
        // lacks the id.
        replyText = itemView.findViewById(R.id.notification_reply_text_view);
    }
}
