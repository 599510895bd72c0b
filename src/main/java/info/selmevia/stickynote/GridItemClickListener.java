package info.selmevia.stickynote;

import android.view.View;

import com.origamilabs.library.views.StaggeredGridView;

class GridItemClickListener implements StaggeredGridView.OnItemClickListener {
    final MainActivity activity;

    GridItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
        // position indexes notes directly, so it must match the grid's item order. Nothing
        // happens while notes is null.
        if (this.activity.notes != null) {
            Note note = this.activity.notes.get(position);
            MainActivity.openNoteEditor(this.activity, note);
        }

    }
}
