package testsupport;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The rows of a list, laid out tall enough that every row is on screen. */
public final class Rows {
    private Rows() {
    }

    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    public static void click(RecyclerView list, int position) {
        holder(list, position).itemView.performClick();
    }
}
