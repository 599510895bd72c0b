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
        // position indexes noteList directly, so it must match the grid's item order. Nothing
        // happens while noteList is null.
        if (this.activity.noteList != null) {
            Note note = (Note)this.activity.noteList.get(position);
            MainActivity.editNote(this.activity, note);
        }

    }
}
