package app.callanix.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import community.Reply;
import sg.dorladex.propertydb.R;

/**
 * Holder for a reply row in a list of replies from several topics: the reply and the topic it
 * answers.
 */
public final class ReplyWithTopicViewHolder extends RecyclerView.ViewHolder {
    public final TextView contentText;
    public final TextView topicTitleText;

    public ReplyWithTopicViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        super(inflater.inflate(R.layout.callanix_list_item_reply_with_topic, parent, false));
        contentText = itemView.findViewById(R.id.reply_content_text_view);
        topicTitleText = itemView.findViewById(R.id.reply_topic_title_text_view);
    }

    public void bind(Reply reply) {
        contentText.setText(reply.getContent());
        // The reply must carry its topic, because the title is read from it without a check.
        topicTitleText.setText(reply.getTopic().getTitle());
    }
}
