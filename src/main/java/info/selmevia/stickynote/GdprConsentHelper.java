/*
 * Turns a GDPR dialog result into app state. It records the choice in three static flags, passes
 * personalised-ad permission to AdManager and user consent to AppLovin, and then runs onDone,
 * shows the age gate, reopens the consent dialog or opens the upgrade screen. createGdprSetup
 * builds the dialog configuration that handleConsentState may reuse to show the dialog again. Age
 * confirmation counts as missing while AdManager.ageConfirmTime equals Long.MAX_VALUE, checked
 * after reloading settings.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocation;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;

public class GdprConsentHelper {

    /**
     * consentRequested turns true on every handleConsentState call and is not reset here;
     * consentPending starts true and stays true after a NO_CONSENT result.
     */
    public static boolean consentRequested = false;
    public static boolean consentGiven = false;
    public static boolean consentPending = true;

    /**
     * With explicit age confirmation, this only gates onDone on the age check and leaves the flags
     * and the AppLovin consent untouched; otherwise it marks consent given and grants it.
     */
    private static void handleConsentFallback(Context context, boolean hasExplicitAgeConfirmation, Runnable onDone) {
        if (hasExplicitAgeConfirmation) {
            AdManager.getInstance(context).loadSettings();
            boolean ageConfirmed = AdManager.ageConfirmTime != Long.MAX_VALUE;
            if (!ageConfirmed) {
                // age not confirmed yet
                AgeGateHelper.showAgeGateDialog(context, onDone, true);
            } else {
                if (onDone != null) {
                    onDone.run();
                }
            }
        } else {
            consentGiven = true;
            consentPending = false;
            grantConsent(context, onDone);
        }
    }

    /**
     * The privacy policy's address is given to the dialog. AppLovin and AdMob are the networks
     * listed.
     */
    public static GDPRSetup createGdprSetup(String privacyPolicyUrl) {
        GDPRSetup gdprSetup = new GDPRSetup(GDPRDefinitions.APPLOVIN, GDPRDefinitions.ADMOB)
                .withPrivacyPolicy(privacyPolicyUrl)
                .withAllowNoConsent(true)
                .withPaidVersion(true)
                .withCustomDialogTheme(R.style.AppThemeForGdprBottomSheet)
                .withExplicitAgeConfirmation(false)
                .withExplicitNonPersonalisedConfirmation(true)
                .withCheckRequestLocation(GDPRLocationCheck.DEFAULT_WITH_FALLBACKS)
                .withBottomSheet(true)
                .withForceSelection(true)
                .withShortQuestion(true)
                .withNoToolbarTheme(false)
                .withShowPaidOrFreeInfoText(false);
        return gdprSetup;
    }

    public static <T extends AppCompatActivity & GDPR.IGDPRCallback>
        void handleConsentState(GDPRConsentState state, boolean necessaryButProUser, Context context,
                                GDPRSetup gdprSetup, T activity,
                                Runnable onDone, Runnable onDecline, boolean allowDialog,
                                boolean hasExplicitAgeConfirmation) {

        consentRequested = true;

        // When necessaryButProUser is true, NO_CONSENT opens UpgradeActivity instead of reshowing
        // the dialog; the other consent values are handled the same in both branches.
        boolean disabledDialog = necessaryButProUser;

        if (disabledDialog) {
            // UNKNOWN falls to default and changes nothing further.
            switch (state.getConsent()) {
                case PROCESSING_DENIED: {
                    setConsentStatus(activity, false);
                    consentGiven = false;
                    consentPending = false;
                    // forceAgeConfirm false is passed on to AgeGateHelper when the age check is
                    // still open.
                    denyConsent(context, onDone, false);
                }
                break;
                case NO_CONSENT: {
                    setConsentStatus(activity, false);
                    consentGiven = false;
                    // Declining leaves consent pending and runs onDecline before the upgrade
                    // screen starts; onDone is not run in this case.
                    consentPending = true;
                    AppLovinPrivacySettings.setHasUserConsent(false, context);
                    if (onDecline != null) {
                        onDecline.run();
                    }
                    Intent newIntent = new Intent();
                    newIntent.setClass(context, UpgradeActivity.class);
                    context.startActivity(newIntent);
                }
                break;
                case NON_PERSONAL_CONSENT_ONLY: {
                    setConsentStatus(activity, false);
                    consentGiven = true;
                    consentPending = false;
                    grantConsent(context, onDone);
                }
                break;
                case PERSONAL_CONSENT: {
                    setConsentStatus(activity, true);
                    consentGiven = true;
                    consentPending = false;
                    handleConsentFallback(context, hasExplicitAgeConfirmation, onDone);
                }
                break;
                default:
                    break;
            }
        } else {
            switch (state.getConsent()) {
                case PROCESSING_DENIED: {
                    setConsentStatus(activity, false);
                    consentGiven = false;
                    consentPending = false;
                    denyConsent(context, onDone, false);
                }
                break;
                case NO_CONSENT: {
                    setConsentStatus(activity, false);
                    consentGiven = false;
                    consentPending = true;
                    AppLovinPrivacySettings.setHasUserConsent(false, context);
                    if (onDecline != null) {
                        onDecline.run();
                    }

                    try {
                        // Within this branch the last three conditions always hold, so only
                        // allowDialog and a non-finishing activity decide whether the dialog is
                        // shown again, with the location set to IN_EAA_OR_UNKNOWN.
                        if (allowDialog && !necessaryButProUser && !disabledDialog
                                && state.getConsent() == GDPRConsent.NO_CONSENT) {
                            if (!activity.isFinishing()) {
                                // The flag is set before showDialog, so it stays true even if
                                // showing throws and the exception is only logged.
                                App.gdprDialogShown = true;
                                GDPR.getInstance().showDialog(activity, gdprSetup, GDPRLocation.IN_EAA_OR_UNKNOWN);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
                case NON_PERSONAL_CONSENT_ONLY: {
                    setConsentStatus(activity, false);
                    consentGiven = true;
                    consentPending = false;
                    grantConsent(context, onDone);
                }
                break;
                case PERSONAL_CONSENT: {
                    setConsentStatus(activity, true);
                    consentGiven = true;
                    consentPending = false;
                    handleConsentFallback(context, hasExplicitAgeConfirmation, onDone);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * The activity doubles as the Context for AdManager; true enables personalised ads.
     */
    private static <T extends AppCompatActivity & GDPR.IGDPRCallback>
                void setConsentStatus(T activity, boolean status) {
        AdManager.getInstance(activity).setPersonalizedAds(status);
    }

    /**
     * A null context skips both the consent flag and onDone, so the callback never runs in that
     * case.
     */
    private static void grantConsent(Context context, Runnable onDone) {
        if (context != null) {
            AppLovinPrivacySettings.setHasUserConsent(true, context);
            if (onDone != null) {
                onDone.run();
            }
        }
    }

    /**
     * Without onDone, only the AppLovin consent is cleared; with it, onDone runs directly when age
     * is confirmed or is handed to the age gate otherwise.
     */
    private static void denyConsent(Context context, Runnable onDone, boolean forceAgeConfirm) {
        AppLovinPrivacySettings.setHasUserConsent(false, context);
        if (onDone != null) {
            AdManager.getInstance(context).loadSettings();
            boolean ageConfirmed = AdManager.ageConfirmTime != Long.MAX_VALUE;
            if (!ageConfirmed) {
                // age not confirmed yet
                AgeGateHelper.showAgeGateDialog(context, onDone, forceAgeConfirm);
            } else {
                onDone.run();
            }
        }
    }
}
