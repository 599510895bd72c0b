/*
 * Robolectric tests of the consent dialog, the age gate and the banner as MainActivity starts.
 * Before each test, GdprConsentHelper's static flags are reset as if a new process had started.
 * The privacy dialog is answered through its buttons, and birth dates are typed into the age gate
 * sheet while its error line is read back. The last test takes away the network and Play services,
 * and the After hook restores Play services.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * Static consent state survives between tests in one JVM; without this reset, a later test
     * would not see the consent dialog.
     */
    @Before
    public void newProcess() {
        GdprConsentHelper.consentRequested = false;
        GdprConsentHelper.consentGiven = false;
        GdprConsentHelper.consentPending = true;
    }

    /**
     * availability is static and the last test changes it, so it is restored for the tests that
     * follow.
     */
    @After
    public void playServicesBack() {
        GoogleApiAvailabilityLight.availability = ConnectionResult.SUCCESS;
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Checks that the latest dialog is the privacy dialog, presses the given button, then idles so
     * that the follow-up screens appear.
     */
    private static void answerConsent(int button) {
        AlertDialog consent = Host.latestDialog();
        assertEquals("Your privacy", ((TextView) consent.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        consent.getButton(button).performClick();
        Host.idle();
    }

    /**
     * Counts the BottomSheetDialogs among the dialogs recorded as shown; used to see that a second
     * start opens no new age gate.
     */
    private static int sheetsShown() {
        int sheets = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BottomSheetDialog) {
                sheets++;
            }
        }
        return sheets;
    }

    /** Types the date into the age gate and presses its OK; returns the message shown, or null. */
    private static String enterBirthDate(BottomSheetDialog sheet, String month, String day, String year) {
        ((TextView) sheet.findViewById(R.id.txtMonth)).setText(month);
        ((TextView) sheet.findViewById(R.id.txtDay)).setText(day);
        ((TextView) sheet.findViewById(R.id.txtYear)).setText(year);
        sheet.findViewById(R.id.btnAgeOk).performClick();
        // The error line is visible only when the date was rejected, so a hidden line is returned
        // as null.
        TextView error = sheet.findViewById(R.id.tvErrorMessage);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void personalisedConsentAsksTheBirthDateOnceThenShowsTheBanner() {
        Host.placeWidget();
        MainActivity main = start();
        // The positive button gives personalised consent, which leads on to the age gate.
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(GdprConsentHelper.consentGiven);

        BottomSheetDialog sheet = Host.latestDialog();
        assertEquals(main.getString(R.string.age_gate_title), String.valueOf(((Toolbar) sheet.findViewById(R.id.toolbar)).getTitle()));
        // null means 17 May 1985 was accepted and the sheet closed.
        assertEquals(null, enterBirthDate(sheet, "5", "17", "1985"));
        assertFalse(sheet.isShowing());
        // Long.MAX_VALUE is AdManager's value for nothing stored, so both fields changing shows
        // that the date and the confirm time were saved.
        assertNotEquals(Long.MAX_VALUE, AdManager.birthDateMillis);
        assertNotEquals(Long.MAX_VALUE, AdManager.ageConfirmTime);

        RelativeLayout banner = main.findViewById(R.id.adRelativeLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The ad view is the last child of the banner layout, and tvAdText is gone once the ad
        // view is there.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof MaxAdView);
        assertEquals(View.GONE, main.findViewById(R.id.tvAdText).getVisibility());

        // A second start in the same process finds the stored birth date, so the sheet count stays
        // at 1 and the banner loads directly.
        MainActivity next = start();
        assertEquals(1, sheetsShown());
        banner = next.findViewById(R.id.adRelativeLayout);
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof MaxAdView);
    }

    @Test
    public void ageGateNamesEachMistakeAndWidensTwoDigitYears() {
        MainActivity main = start();
        final boolean[] accepted = {false};
        // The age gate is opened directly; the runnable records whether it accepted a date.
        AgeGateHelper.showAgeGateDialog(main, () -> accepted[0] = true, true);
        BottomSheetDialog sheet = Host.latestDialog();

        // Each mistake gets its own message: an empty month, a two-digit year submitted with OK,
        // and 30 February.
        assertEquals(main.getString(R.string.please_enter_valid_date), enterBirthDate(sheet, "", "12", "1985"));
        assertEquals(main.getString(R.string.year_error), enterBirthDate(sheet, "3", "12", "85"));
        assertEquals(main.getString(R.string.please_enter_your_real_birthday), enterBirthDate(sheet, "2", "30", "1985"));
        assertFalse(accepted[0]);

        TextView year = sheet.findViewById(R.id.txtYear);
        ((TextView) sheet.findViewById(R.id.txtMonth)).setText("");
        ((TextView) sheet.findViewById(R.id.txtDay)).setText("");
        // Pressing Done on the year field widens 85 to 1985 and fills the empty month with 01.
        year.setText("85");
        year.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("1985", year.getText().toString());
        assertEquals("01", ((TextView) sheet.findViewById(R.id.txtMonth)).getText().toString());

        // After that widening, OK accepts the date, runs the runnable and closes the sheet.
        sheet.findViewById(R.id.btnAgeOk).performClick();
        assertTrue(accepted[0]);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void noConsentKeepsTheBannerOffAndOpensTheStore() {
        Host.placeWidget();
        MainActivity main = start();
        // Declining leaves consentPending set, opens UpgradeActivity and shows tvAdText in the
        // banner area.
        answerConsent(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(GdprConsentHelper.consentGiven);
        assertTrue(GdprConsentHelper.consentPending);
        assertEquals(UpgradeActivity.class.getName(), Host.nextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvAdText).getVisibility());
    }

    @Test
    public void offlineOrWithAdsRemovedTheBannerIsHidden() {
        ConnectivityManager network = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the banner layout is gone.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.adRelativeLayout).getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, Play services are missing and ads are removed at the same time, so this
        // half shows the banner hidden but not which of the two conditions hides it.
        GoogleApiAvailabilityLight.availability = ConnectionResult.SERVICE_MISSING;
        AdManager.getInstance(Host.app()).setAdRemoved(true);
        assertEquals(View.GONE, start().findViewById(R.id.adRelativeLayout).getVisibility());
    }
}
