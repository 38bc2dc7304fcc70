/*
 * Shows an attribute name above a three-column, non-scrolling grid of options that the user
 * toggles on and off. The options list and an optional text size are set on the holder from
 * outside, and the inner adapter reads them on each count and bind. Each tap flips the option's
 * selected flag and repaints its cell. When a listener is set, the tap also rebuilds the list of
 * selected options and writes it into the listener's filter.
 */
package app.elralor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AttributeOption;

import com.ralmevan.geappkit.elralor.ui.FilterActivity;

import java.util.ArrayList;

import sg.dorladex.propertydb.R;

public final class MultipleChoiceAttributeViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final RecyclerView recyclerView;

    /**
     * Raw list of AttributeOption; while null the grid shows no cells.
     */
    public ArrayList options;
    /**
     * Zero keeps the text size from the layout; any other value is applied in sp to every cell on
     * bind.
     */
    public float textSize = 0.0F;
    public final Context context;
    /**
     * When set, it must be a FilterActivity.FilterAdapter.ChoiceGridListener, because the click
     * handler casts it to that type to reach its filter.
     */
    public FilterSelectionListener listener;

    public interface FilterSelectionListener {
    }

    public MultipleChoiceAttributeViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, FilterActivity activity) {
        super(layoutInflater.inflate(R.layout.elralor_list_item_multiple_choice_attribute, viewGroup, false));
        this.context = activity;
        nameView = itemView.findViewById(R.id.attribute_name_text_view);
        recyclerView = itemView.findViewById(R.id.attribute_recycler_view);
        // The grid itself does not scroll, so vertical gestures go to the enclosing list.
        recyclerView.setLayoutManager(new NonScrollingGridLayoutManager(activity));
        recyclerView.setAdapter(new OptionsAdapter());
    }

    public final class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A null options list counts as zero items, so the grid renders empty until a list is
         * assigned.
         */
        @Override
        public final int getItemCount() {
            ArrayList list = options;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MultipleChoiceOptionViewHolder optionHolder = (MultipleChoiceOptionViewHolder) holder;
            AttributeOption option = (AttributeOption) options.get(position);
            float size = textSize;
            // The zero check skips the call, so cells keep their layout size unless a size was
            // given.
            if (size != 0.0F) {
                optionHolder.optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            String name = option.getName();
            optionHolder.optionTextView.setText(name);
            optionHolder.setSelectedState(option.selected);
            // Each bind installs a new click listener, so a recycled cell toggles only the option
            // it currently shows.
            optionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (option.selected) {
                        optionHolder.setSelectedState(false);
                        option.selected = false;
                    } else {
                        optionHolder.setSelectedState(true);
                        option.selected = true;
                    }
                    // The selection is rebuilt from scratch on each tap, in list order. For
                    // example, with options A, B and C, tapping C and then A gives [A, C], not [C,
                    // A].
                    if (MultipleChoiceAttributeViewHolder.this.listener != null) {
                        ArrayList<AttributeOption> selectedOptions = new ArrayList<>();
                        for (AttributeOption item : (ArrayList<AttributeOption>) MultipleChoiceAttributeViewHolder.this.options) {
                            if (item.selected) {
                                selectedOptions.add(item);
                            }
                        }
                        ((FilterActivity.FilterAdapter.ChoiceGridListener) MultipleChoiceAttributeViewHolder.this.listener).filter.selectedOptions = selectedOptions;
                    }
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            // Inflates with the activity context captured in the constructor.
            LayoutInflater inflater = LayoutInflater.from(context);
            return new MultipleChoiceOptionViewHolder(inflater, group);
        }
    }
}
