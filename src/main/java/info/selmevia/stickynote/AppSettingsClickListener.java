package info.selmevia.stickynote;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Opens this app's page in the system settings, where a permission that is no longer asked for can
 * be granted.
 */
class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    AppSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AgeGateHelper.openAppSettings(activity);
    }
}
