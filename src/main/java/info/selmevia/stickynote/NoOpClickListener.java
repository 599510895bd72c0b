package info.selmevia.stickynote;

import android.content.DialogInterface;

/**
 * Dialog button listener whose click has no effect of its own.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
