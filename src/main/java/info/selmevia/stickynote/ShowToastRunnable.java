/*
 * Shows a toast with the stored message and duration when run. UpgradeActivity posts it through
 * runOnUiThread, so the toast is made on the UI thread.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.widget.Toast;

class ShowToastRunnable implements Runnable {

    final UpgradeActivity activity;
    final Context context;
    final String message;
    final int duration;

    ShowToastRunnable(UpgradeActivity activity, Context context, String message, int duration) {

        this.activity = activity;
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {

        // A null context means no toast is shown at all.
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
