// Stand-in for ChatKit (com.github.stfalcon:chatkit, not served by any registry this build can
// reach): the base row holders that incoming and outgoing message rows extend; each keeps the row
// view it was made with.
package com.stfalcon.chatkit.messages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MessageHolders {

    public abstract static class BaseIncomingMessageViewHolder<MESSAGE> extends RecyclerView.ViewHolder {
        public BaseIncomingMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class BaseOutcomingMessageViewHolder<MESSAGE> extends RecyclerView.ViewHolder {
        public BaseOutcomingMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
