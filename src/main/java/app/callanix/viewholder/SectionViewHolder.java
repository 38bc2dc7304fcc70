/*
 * Inflates a section header row and finds its text view in the constructor; the holder keeps no
 * field for it, so binding code reaches it through itemView.
 */
package app.callanix.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sg.dorladex.propertydb.R;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public SectionViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.callanix_list_item_section, parent, false));

        TextView sectionTextView = itemView.findViewById(R.id.section_text_view);
    }
}
