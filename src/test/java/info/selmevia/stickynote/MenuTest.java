/*
 * Checks the main screen's options menu: the intent each item starts, and a consent item that
 * appears only after a consent choice made inside the EEA. GdprConsentHelper.consentRequested is a
 * static flag, so each consent test resets it before starting the activity, which makes the
 * consent dialog show at startup. The locale qualifier decides whether the device counts as being
 * inside the EEA.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Clicks the item through the activity's shadow and returns the activity it started, or null
     * if it started none.
     */
    private static Intent click(MainActivity main, int itemId) {
        shadowOf(main).clickMenuItem(itemId);
        return Host.nextStartedActivity();
    }

    @Test
    public void eachItemOpensWhatItNames() {
        Host.placeWidget();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(UpgradeActivity.class.getName(), click(main, R.id.action_store).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(main, R.id.action_about).getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=EXAMPLEVIDEO", click(main, R.id.action_demo).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", click(main, R.id.action_other).getDataString());
        // Opening the rating page also turns off the rate reminder, whose static flag is checked
        // below.
        assertEquals("market://details?id=info.selmevia.stickynote", click(main, R.id.action_rating).getDataString());
        assertFalse(AdManager.showRateDialog);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void updateConsentShowsOnceAskedInTheEeaAndAsksAgain() {
        GdprConsentHelper.consentRequested = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(main);
        // A bare MenuBuilder is created and prepared by hand, so the item's visibility can be read
        // without an action bar.
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        // Until the user answers the startup consent dialog, the item stays hidden.
        assertFalse(menu.findItem(R.id.update_consent).isVisible());

        AlertDialog consent = Host.latestDialog();
        // The neutral button chooses non-personal consent only; the looper is drained so the
        // choice is stored before it is read.
        consent.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, GDPR.getInstance().getConsentState().getConsent());
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.update_consent).isVisible());

        // Selecting the item resets the stored consent to UNKNOWN and opens a new dialog rather
        // than showing the old one again.
        main.onOptionsItemSelected(menu.findItem(R.id.update_consent));
        assertEquals(GDPRConsent.UNKNOWN, GDPR.getInstance().getConsentState().getConsent());
        AlertDialog again = Host.latestDialog();
        assertTrue(again != consent && again.isShowing());
    }

    @Test
    public void outsideTheEeaUpdateConsentStaysHidden() {
        GdprConsentHelper.consentRequested = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) Host.latestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        // The choice is recorded, yet without the EEA locale the item stays hidden.
        assertTrue(GdprConsentHelper.consentRequested);
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.update_consent).isVisible());
    }
}
