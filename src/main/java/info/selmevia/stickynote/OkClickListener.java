package info.selmevia.stickynote;

import android.view.View;

/**
 * Saves the chosen style and closes the config dialog.
 */
class OkClickListener implements View.OnClickListener {
    final StickynoteConfigDialog dialog;

    OkClickListener(StickynoteConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StickynoteConfigDialog.saveNote(dialog);
        dialog.dismiss();
    }
}
