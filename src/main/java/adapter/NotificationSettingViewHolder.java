/*
 * Holds a notification setting row's name text and on/off switch, found once in the inflated row,
 * so an adapter can fill the name and react to the switch for each bound setting.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class NotificationSettingViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameText;
    public final Switch notificationSwitch;

    public NotificationSettingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_notification_setting, parent, false));

        // find id of views
        nameText = itemView.findViewById(R.id.notification_setting_name_text_view);
        notificationSwitch = itemView.findViewById(R.id.notification_setting_switch);
    }
}
