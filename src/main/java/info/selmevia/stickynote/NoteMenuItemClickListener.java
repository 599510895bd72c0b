/*
 * Handles the note popup menu: edit opens the note editor, config shows the note's configuration
 * dialog, and remove shows a confirmation dialog.
 */
package info.selmevia.stickynote;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

class NoteMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final Note note;
    final MainActivity activity;

    NoteMenuItemClickListener(MainActivity activity, Note note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            MainActivity.openNoteEditor(this.activity, this.note);
        } else if (item.getItemId() == R.id.action_config) {
            MainActivity.showConfigDialog(this.activity, this.note);
        } else if (item.getItemId() == R.id.action_remove) {
            // The dialog's only button uses DismissDialogListener, which just closes it; this
            // branch does not change the note.
            String title = activity.context.getString(R.string.remove);
            String message = activity.context.getString(R.string.remove_desc);
            String okText = activity.context.getString(R.string.ok);
            DismissDialogListener okListener = new DismissDialogListener(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(okText, okListener);
            builder.show();
        }

        // Returning true marks every click as handled, including item IDs not matched above.
        return true;
    }
}
