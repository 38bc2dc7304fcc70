/*
 * Caches the views of one reply row so an adapter can bind user, like, floor, date and content
 * data without looking views up again. The constructor inflates the row and fills every field
 * once, and the nested ReplyItem type gives list items a common type that UsernameSpan can hold.
 */
package app.callanix.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class ReplyViewHolder extends RecyclerView.ViewHolder {
    public final Button userButton;
    public final ImageView userImage;
    public final TextView usernameText;
    public final ImageView likeImage;
    public final TextView likeCountText;
    public final TextView floorNumberText;
    public final TextView dateText;
    public final TextView contentText;

    public ReplyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView attaches each row itself.
        super(inflater.inflate(R.layout.callanix_list_item_reply, parent, false));

        userButton = itemView.findViewById(R.id.reply_user_button);
        userImage = itemView.findViewById(R.id.reply_user_image_view);
        usernameText = itemView.findViewById(R.id.reply_username_text_view);
        likeImage = itemView.findViewById(R.id.reply_like_image_view);
        likeCountText = itemView.findViewById(R.id.reply_like_count_text_view);
        // Floor number, date and content are plain TextViews; any formatting of them is left to
        // the binding code.
        floorNumberText = itemView.findViewById(R.id.reply_floor_number_text_view);
        dateText = itemView.findViewById(R.id.reply_date_text_view);
        contentText = itemView.findViewById(R.id.reply_content_text_view);
    }

    /**
     * Has no methods; a ReplyLinkItem can be stored in UsernameSpan.source, which is typed as
     * ReplyItem, so ReplyLinkItem implements this interface.
     */
    public interface ReplyItem {
    }
}
