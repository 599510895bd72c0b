/*
 * Finishes the stored activity when any dialog button is pressed; a null activity makes the click
 * do nothing.
 */
package info.selmevia.stickynote;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity != null) {
            this.activity.finish();
        }

    }
}
