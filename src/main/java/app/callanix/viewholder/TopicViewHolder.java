/*
 * Caches the views of one topic row: author, node button, likes, date, title, content and a reply
 * summary. The constructor inflates the row once and resolves each view into a public final field
 * for the adapter's bind step. The node-name text view is looked up but held only in a local, so
 * the holder exposes the node only through nodeNameButton.
 */
package app.callanix.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class TopicViewHolder extends RecyclerView.ViewHolder {
    public final Button userButton;
    public final ImageView userImage;
    public final TextView usernameText;
    public final Button nodeNameButton;
    public final ImageView likeImage;
    public final TextView likeCountText;
    public final TextView dateText;
    public final TextView titleText;
    public final TextView contentText;
    public final TextView replyDetailText;

    public TopicViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView, not the inflater, adds each row to the list.
        super(inflater.inflate(R.layout.callanix_list_item_topic, parent, false));
        userButton = itemView.findViewById(R.id.topic_user_button);
        userImage = itemView.findViewById(R.id.topic_user_image_view);
        usernameText = itemView.findViewById(R.id.topic_username_text_view);
        nodeNameButton = itemView.findViewById(R.id.topic_node_name_button);
        // Kept only in this local, so after the constructor returns it is reachable only through
        // itemView.
        TextView nodeNameText = itemView.findViewById(R.id.topic_node_name_text_view);
        likeImage = itemView.findViewById(R.id.topic_like_image_view);
        likeCountText = itemView.findViewById(R.id.topic_like_count_text_view);
        dateText = itemView.findViewById(R.id.topic_date_text_view);
        titleText = itemView.findViewById(R.id.topic_title_text_view);
        contentText = itemView.findViewById(R.id.topic_content_text_view);
        // replyDetailText is the last lookup; each field is set exactly once here and is final
        // afterwards.
        replyDetailText = itemView.findViewById(R.id.topic_reply_detail_text_view);
    }
}
