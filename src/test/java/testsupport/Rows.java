package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list's rows as its adapter makes and binds them, whether or not they are on screen. */
public final class Rows {
    private Rows() {
    }

    /**
     * Makes a new holder on each call, not the one on screen, so changes to it do not reach the
     * list.
     */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Each row's texts joined with " | ", e.g. "Block | 201B". */
    public static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i).itemView));
        }
        return out;
    }

    /**
     * Depth first; leaves that are not TextViews and empty texts are skipped, so a row without
     * text gives "".
     */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                out.append(out.length() == 0 ? "" : " | ").append(child);
            }
        }
        return out.toString();
    }

    /** Scrolls the list to its end, as a finger would, so that its scroll listener pages. */
    public static void scrollToEnd(RecyclerView list) {
        // scrollBy does nothing before layout, so the list first gets a fixed 1080 x 800 size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        // Far past any content; the list stops at its end.
        list.scrollBy(0, 100000);
    }

    /** Clicks the row at the position and returns it. */
    public static RecyclerView.ViewHolder click(RecyclerView list, int position) {
        // The clicked holder is freshly bound and not attached to the list.
        RecyclerView.ViewHolder holder = row(list, position);
        holder.itemView.performClick();
        return holder;
    }
}
