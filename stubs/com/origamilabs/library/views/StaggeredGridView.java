// Replacement for the StaggeredGridView library, which is not served here: a grid that shows the
// adapter's rows in columns and reports taps and long presses.
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class StaggeredGridView extends GridView {

    public interface OnItemClickListener {
        void onItemClick(StaggeredGridView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(StaggeredGridView parent, View view, int position, long id);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the adapter. */
    public void L(ListAdapter adapter) {
        setAdapter(adapter);
    }

    /** Sets the tap listener. */
    public void M(final OnItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(StaggeredGridView.this, view, position, id);
            }
        });
    }

    /** Sets the long-press listener. */
    public void N(final OnItemLongClickListener listener) {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return listener.onItemLongClick(StaggeredGridView.this, view, position, id);
            }
        });
    }
}
