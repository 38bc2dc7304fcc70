/*
 * Caches the views of a topic row on a user's topic list: reply count, node button, title and last
 * reply. The constructor inflates the row once and resolves these into public final fields; the
 * node-name text view is looked up into a local and not kept.
 */
package app.callanix.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class UserTopicViewHolder extends RecyclerView.ViewHolder {
    public final TextView replyCountText;
    public final Button nodeNameButton;
    public final TextView titleText;
    public final TextView lastReplyText;

    public UserTopicViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.callanix_list_item_user_topic, parent, false));

        // Uses the same topic_* ids as the topic row, but inside the user-topic layout.
        TextView nodeNameText = itemView.findViewById(R.id.topic_node_name_text_view);
        replyCountText = itemView.findViewById(R.id.topic_reply_count_text_view);
        nodeNameButton = itemView.findViewById(R.id.topic_node_name_button);
        titleText = itemView.findViewById(R.id.topic_title_text_view);
        lastReplyText = itemView.findViewById(R.id.topic_last_reply_text_view);
    }
}
