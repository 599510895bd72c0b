package info.selmevia.stickynote;

import android.view.View;
import android.widget.AdapterView;

/**
 * Base of the config dialog's spinner listeners: each chosen entry is applied to the dialog's
 * note, which is saved on OK.
 */
abstract class NoteStyleSelectedListener implements AdapterView.OnItemSelectedListener {
    final StickynoteConfigDialog dialog;

    NoteStyleSelectedListener(StickynoteConfigDialog dialog) {
        this.dialog = dialog;
    }

    abstract void apply(Note note, int position);

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.note != null) {
            apply(dialog.note, position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
