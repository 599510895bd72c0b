/*
 * Checks the startup prompt that asks the user to rate the app. The prompt appears only once the
 * install is old enough, and either answer keeps it from coming back. The install age is set
 * through the package info before the main activity starts, and the prompt is found by its message
 * text, or null when it is absent.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateReminderTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static AlertDialog startWithInstallDaysAgo(long days) {
        PackageInfo info = shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName());
        // For example, 15 days moves the install time back by 1,296,000,000 ms.
        info.firstInstallTime = System.currentTimeMillis() - days * DAY;
        Robolectric.buildActivity(MainActivity.class).setup();
        return (AlertDialog) Host.dialogWith(Host.app().getString(R.string.do_you_rate));
    }

    @Test
    public void yesOpensTheStorePageAndTheReminderStaysOff() {
        AlertDialog dialog = startWithInstallDaysAgo(15);
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("market://details?id=info.selmevia.stickynote", Host.nextStartedActivity().getDataString());
        assertFalse(AdManager.showRateDialog);

        // Setting the flag back on shows that the stored setting, not this static field, keeps the
        // prompt away.
        AdManager.showRateDialog = true; // as in a new process, before the settings load
        assertNull(startWithInstallDaysAgo(15));
    }

    @Test
    public void noTurnsTheReminderOff() {
        AlertDialog dialog = startWithInstallDaysAgo(15);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(AdManager.showRateDialog);
        // Reloading from storage must keep the reminder off, so the answer was saved and not only
        // held in memory.
        AdManager.getInstance(Host.app()).loadSettings();
        assertFalse(AdManager.showRateDialog);
    }

    @Test
    public void notAskedBeforeFourteenDays() {
        // Thirteen days is too early for the prompt; the fifteen days used above is enough.
        assertNull(startWithInstallDaysAgo(13));
    }
}
