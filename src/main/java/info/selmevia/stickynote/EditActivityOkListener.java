/*
 * Dialog click listener that sends any press on its button to onDialogConfirmed of the
 * StickynoteEditActivity it was built with. It ignores which button was pressed.
 */
package info.selmevia.stickynote;

import android.content.DialogInterface;

class EditActivityOkListener implements DialogInterface.OnClickListener {

    final StickynoteEditActivity activity;

    EditActivityOkListener(StickynoteEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.onDialogConfirmed();
    }
}
