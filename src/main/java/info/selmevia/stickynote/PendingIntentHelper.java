/*
 * Builds an activity PendingIntent from the caller's request code, intent and flags, forcing
 * mutability on newer Android releases.
 */
package info.selmevia.stickynote;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class PendingIntentHelper {
    public static PendingIntent createActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 (S) and later require an explicit mutability flag, so FLAG_MUTABLE is
            // ORed into the caller's flags.
            flags |= PendingIntent.FLAG_MUTABLE;
            return PendingIntent.getActivity(context, requestCode, intent, flags, null);
        } else {
            return PendingIntent.getActivity(context, requestCode, intent, flags, null);
        }
    }
}
