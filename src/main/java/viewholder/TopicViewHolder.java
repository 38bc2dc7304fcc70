/*
 * Binds one topic into a row: the author's username and the node name on two buttons, the title,
 * and a detail line. The detail line joins the created date, as DateText formats it, with the
 * reply count and a localized "replies" label. All views are looked up once in the constructor,
 * and bind only sets their text.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import community.Topic;
import sg.dorladex.propertydb.R;
import util.DateText;

/**
 * A row of a topic list: the author and the node (each a button), the title, the date and the
 * number of replies.
 */
public final class TopicViewHolder extends RecyclerView.ViewHolder {
    public final Button userView;
    public final Button nodeView;
    public final TextView titleView;
    public final TextView detailView;

    public TopicViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_topic, parent, false));
        userView = itemView.findViewById(R.id.topic_user_button);
        nodeView = itemView.findViewById(R.id.topic_node_name_button);
        titleView = itemView.findViewById(R.id.topic_title_text_view);
        detailView = itemView.findViewById(R.id.topic_detail_text_view);
    }

    public void bind(Topic topic) {
        userView.setText(topic.getUser().getUsername());
        nodeView.setText(topic.getNodeName());
        titleView.setText(topic.getTitle());
        // Builds "<date> • <count> <label>"; Locale.US keeps the count in ASCII digits, and a
        // topic without a date gives an empty date part, so the line starts with " •".
        detailView.setText(String.format(Locale.US, "%s \u2022 %d %s", DateText.format(topic.getCreatedDate()),
                topic.getReplyCount(), itemView.getContext().getString(R.string.callanix_replies)));
    }
}
