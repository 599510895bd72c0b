/*
 * Opens the app's store page through a market URI built from the package name, then turns off the
 * rate reminder.
 */
package info.selmevia.stickynote;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://details?id=" + this.activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ;
        }

        AdManager.getInstance(this.activity.context).setShowRateReminder(false);
    }
}
