/*
 * Holds one cell of the option grid and paints it as selected or unselected. Colors are resolved
 * through the app-wide context held by AppConfig, so that context must be set before
 * setSelectedState is called.
 */
package app.elralor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;

import sg.dorladex.propertydb.R;

public final class MultipleChoiceOptionViewHolder extends RecyclerView.ViewHolder {
    public final TextView optionTextView;

    public MultipleChoiceOptionViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super(layoutInflater.inflate(R.layout.elralor_grid_item_multiple_choice_attribute, viewGroup, false));
        this.optionTextView = itemView.findViewById(R.id.attribute_option_text_view);
    }

    /**
     * Selected cells show white text on the primary color. Unselected cells show the disabled-text
     * color on the background color, so the two states differ in both text and fill.
     */
    public final void setSelectedState(boolean selected) {
        Context context = AppConfig.getInstance().context;
        if (selected) {
            this.optionTextView.setTextColor(Color.WHITE);
            this.optionTextView.setBackgroundColor(context.getResources().getColor(R.color.colorElraLorPrimary));
        } else {
            this.optionTextView.setTextColor(context.getResources().getColor(R.color.colorElraLorDisabledText));
            this.optionTextView.setBackgroundColor(context.getResources().getColor(R.color.colorElraLorBackground));
        }
    }
}
