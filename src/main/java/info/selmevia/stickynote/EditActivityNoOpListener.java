/*
 * Dialog click listener that keeps its StickynoteEditActivity but takes no action when its button
 * is pressed.
 */
package info.selmevia.stickynote;

import android.content.DialogInterface;

class EditActivityNoOpListener implements DialogInterface.OnClickListener {

    final StickynoteEditActivity activity;

    EditActivityNoOpListener(StickynoteEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
