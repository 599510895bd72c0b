/*
 * Reaches the about screen through MainActivity's menu. It then checks the title and the formatted
 * version line, and that tapping the device line shows a message dialog with the device lines.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsNameAndVersionAndTheDeviceLinesInAMessage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_about);
        // The activity is built from the intent the menu click started, so it receives what the
        // app would launch it with.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, Host.nextStartedActivity()).setup().get();

        assertEquals("Sticky Note", about.getTitle().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());

        about.findViewById(R.id.tvDeviceInfo).performClick();
        AlertDialog message = Host.latestDialog();
        String lines = ((TextView) message.findViewById(android.R.id.message)).getText().toString();
        assertEquals("Storage Model = SCOPED\nDevice: 35\nTarget: 34", lines);
        assertTrue(message.isShowing());
    }
}
