// Stand-in for the Android support library's RecyclerView: a scrolling column that builds one row
// view per adapter item (or rows of spanCount cells for a grid) each time its data is set or changed.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    /**
     * A null adapter throws here, whereas the library accepts null to clear the list.
     */
    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.view = this;
        rebuild();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    void rebuild() {
        rows.removeAllViews();
        if (adapter != null && layoutManager != null) {
            fill(adapter, layoutManager.spans);
        }
    }

    private <VH extends ViewHolder> void fill(Adapter<VH> adapter, int spans) {
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every item gets a fresh holder with view type 0, so nothing is recycled and
            // getItemViewType is never asked, unlike the library.
            VH holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            View item = holder.itemView;
            if (spans == 1) {
                rows.addView(item);
                continue;
            }
            if (i % spans == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spans);
                rows.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams((MarginLayoutParams) item.getLayoutParams());
            cell.width = 0;
            cell.weight = 1;
            row.addView(item, cell);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView view;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * This rebuilds at once, where the library waits for the next layout pass.
         */
        public final void notifyDataSetChanged() {
            if (view != null) {
                view.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        final int spans;

        LayoutManager(int spans) {
            this.spans = spans;
        }
    }
}
