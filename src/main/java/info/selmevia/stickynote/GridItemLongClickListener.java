/*
 * Opens a popup menu anchored to the long-pressed grid cell. Its items, from R.menu.popup, are
 * handled by a NoteMenuItemClickListener bound to the note at that position. The position indexes
 * activity.notes directly.
 */
package info.selmevia.stickynote;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.origamilabs.library.views.StaggeredGridView;

class GridItemLongClickListener implements StaggeredGridView.OnItemLongClickListener {
    final MainActivity activity;

    GridItemLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(StaggeredGridView parent, View view, int position, long id) {
        Note note = this.activity.notes.get(position);
        NoteMenuItemClickListener listener = new NoteMenuItemClickListener(this.activity, note);
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
        return true;
    }
}
