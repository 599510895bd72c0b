// Replacement for the StaggeredGridView library, which is not served here: a scrolling grid of the
// adapter's rows in the layout's numColumns columns, each row placed under the shortest column. It
// is redrawn when the adapter's data changes and reports taps and long presses.
package com.origamilabs.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * Lays out every adapter item at once inside a ScrollView. The inner Columns group gives each row
 * an equal share of the width, puts it under whichever column is currently shortest (the leftmost
 * on a tie) and grows to the tallest column. setAdapter and each data change call fill, which asks
 * the adapter for each position's view, passing the child already at that index for reuse, then
 * trims extra children and binds tap and long-press handlers to the listeners.
 */
public class StaggeredGridView extends ScrollView {

    public interface OnItemClickListener {
        void onItemClick(StaggeredGridView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(StaggeredGridView parent, View view, int position, long id);
    }

    private final Columns rows;
    private ListAdapter adapter;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.numColumns});
        rows = new Columns(context, Math.max(1, a.getInt(0, 2)));
        a.recycle();
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the adapter. */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    /** Sets the tap listener. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /** Sets the long-press listener. */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /** Makes a row of each of the adapter's items, reusing the rows made before. */
    private void fill() {
        for (int i = 0; i < adapter.getCount(); i++) {
            View old = rows.getChildAt(i);
            View row = adapter.getView(i, old, rows);
            if (row != old) {
                rows.removeView(old);
                rows.addView(row, i);
            }
            final int position = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(StaggeredGridView.this, view, position, adapter.getItemId(position));
                    }
                }
            });
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return longClickListener != null
                            && longClickListener.onItemLongClick(StaggeredGridView.this, view, position, adapter.getItemId(position));
                }
            });
        }
        rows.removeViews(adapter.getCount(), rows.getChildCount() - adapter.getCount());
    }

    /** The rows, each placed under the shortest of the columns. */
    private static class Columns extends ViewGroup {
        private final int count;

        Columns(Context context, int count) {
            super(context);
            this.count = count;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int columnSpec = MeasureSpec.makeMeasureSpec(width / count, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(columnSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            setMeasuredDimension(width, place(false));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            place(true);
        }

        /** Places the rows when asked to, and gives the height of the tallest column. */
        private int place(boolean layout) {
            int[] heights = new int[count];
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View row = getChildAt(i);
                int column = 0;
                for (int c = 1; c < count; c++) {
                    if (heights[c] < heights[column]) {
                        column = c;
                    }
                }
                if (layout) {
                    int left = column * row.getMeasuredWidth();
                    row.layout(left, heights[column], left + row.getMeasuredWidth(), heights[column] + row.getMeasuredHeight());
                }
                heights[column] += row.getMeasuredHeight();
                tallest = Math.max(tallest, heights[column]);
            }
            return tallest;
        }
    }
}
