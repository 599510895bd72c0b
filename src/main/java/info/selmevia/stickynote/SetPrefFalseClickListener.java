/*
 * Turns off the rate reminder through AdManager when the button is pressed, without opening any
 * store page.
 */
package info.selmevia.stickynote;

import android.content.DialogInterface;

class SetPrefFalseClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SetPrefFalseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdManager.getInstance(this.activity.context).setShowRateReminder(false);
    }
}
