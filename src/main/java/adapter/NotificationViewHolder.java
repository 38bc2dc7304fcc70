/*
 * Holds a notification row's icon, content text and date text. They are looked up once after the
 * row is inflated, so an adapter can set all three for each notification it binds to a recycled
 * row.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView contentText;
    public final TextView dateText;

    public NotificationViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_notification, parent, false));

        Button contentButton = itemView.findViewById(R.id.notification_button);
        imageView = itemView.findViewById(R.id.notification_image_view);
        contentText = itemView.findViewById(R.id.notification_content_text_view);
        dateText = itemView.findViewById(R.id.notification_date_text_view);
    }
}
