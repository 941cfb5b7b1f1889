/*
 * Shows label and value pairs in a grid and picks the item layout from the simple flag and
 * variant. computeSpanCount chooses the column count from the screen width in dp and the stored
 * card layout style. computeGridPosition maps a position onto a column-major order for the
 * non-simple layout. Clicks are forwarded to an optional OnItemClickListener, and setValues
 * replaces the values and rebinds.
 */
package app.progress;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;

import com.BranoRa.OneRepMax.R;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

    private LayoutInflater inflater;
    /**
     * labels fixes the item count, so values must hold at least as many entries.
     */
    private List<String> labels, values;
    private boolean simple;
    private int variant;
    private OnItemClickListener listener;

    public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView labelView;
        AppCompatTextView valueView;


        GridViewHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.recycler_view_item_label);
            valueView = itemView.findViewById(R.id.recycler_view_item_value);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until a listener is set.
            if (listener != null)
                listener.onItemClick(view, getAdapterPosition());
        }
    }

    public GridAdapter(Context context, List<String> labels, List<String> values, boolean simple, int variant) {
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.values = values;
        this.simple = simple;
        this.variant = variant;
    }

    public static int computeSpanCount(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // The stored style is parsed as an integer; style 1 is the ladder layout and every other
        // value the simple one.
        boolean ladderView = Integer.parseInt(PreferenceStore.getCardLayoutStyle(context)) == 1;

        // Width in dp is pixels divided by density: 1080 pixels at density 2.625 is about 411dp,
        // which gives 2 columns in the simple layout and 3 in the ladder layout.
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;

        int spanCount;

        if (! ladderView) {
            // simple view

            if (widthDp < 480)
                spanCount = 2;
            else
                spanCount = 3;

        } else {
            // ladder view
            if (widthDp < 400)
                spanCount = 2;
            else if (widthDp < 480)
                spanCount = 3;
            else if (widthDp < 640)
                spanCount = 4;
            else
                spanCount = 6;

        }

        return spanCount;
    }

    public static int computeGridPosition(int position, boolean simple, int spanCount) {
        if (simple) {
            return position;
        } else {
            // Non-simple positions are read row by row and mapped to column-major order with 12 /
            // spanCount items per column. With 3 columns, position 4 is column 1, row 1, which
            // maps to 1 * 4 + 1 = 5.
            int col = position % spanCount;
            int row = position / spanCount;

            int itemsPerColumn = 12 / spanCount;

            return col * itemsPerColumn + row;
        }
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        holder.labelView.setText(labels.get(position));
        holder.valueView.setText(values.get(position));
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;

        // Simple mode always uses the simple item; otherwise a positive variant selects the
        // compact ladder item.
        if (simple)
            layout = R.layout.simple_grid_item;
        else if (variant > 0)
            layout = R.layout.ladder_grid_item_compact;
        else
            layout = R.layout.ladder_grid_item;

        View v = inflater.inflate(layout, parent, false);
        return new GridViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setValues(List<String> values) {
        // Only the values change; the labels, and with them the item count, stay the same.
        this.values = values;
        notifyDataSetChanged();
    }
}
