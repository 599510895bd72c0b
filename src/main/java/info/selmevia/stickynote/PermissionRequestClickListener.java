/*
 * Dialog listener that requests the given runtime permissions for the activity when the positive
 * button is pressed.
 */
package info.selmevia.stickynote;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    final String[] permissions;
    final int requestCode;
    final Activity activity;

    PermissionRequestClickListener(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // Other buttons request nothing; the result of a request goes to the activity's permission
        // callback with requestCode.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(this.activity, this.permissions, this.requestCode);
        }

    }
}
