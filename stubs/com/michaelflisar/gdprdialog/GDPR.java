// Replacement for the GDPR consent dialog library, which is not served here.
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Asks for the consent in a dialog and keeps the answer in SharedPreferences. The location comes
 * from the device's country: a country of the EEA, or none, counts as in the EEA or unknown.
 */
public class GDPR {
    private static final GDPR INSTANCE = new GDPR();
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB");

    private SharedPreferences prefs;

    public interface IGDPRCallback {
        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);

        void onConsentNeedsToBeRequested(GDPRPreperationData data);
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public GDPR init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE);
        return this;
    }

    public GDPRConsentState getConsentState() {
        return new GDPRConsentState(
                GDPRConsent.values()[prefs.getInt("consent", GDPRConsent.UNKNOWN.ordinal())],
                GDPRLocation.values()[prefs.getInt("location", GDPRLocation.UNDEFINED.ordinal())]);
    }

    public void resetConsent() {
        prefs.edit().clear().apply();
    }

    /** Reports a kept answer, or asks the callback to request one. */
    public void checkIfNeedsToBeShown(IGDPRCallback callback, GDPRSetup setup) {
        GDPRConsentState state = getConsentState();
        if (state.getConsent() != GDPRConsent.UNKNOWN) {
            callback.onConsentInfoUpdate(state, false);
            return;
        }
        String country = Locale.getDefault().getCountry();
        GDPRLocation location = TextUtils.isEmpty(country) || EEA.contains(country)
                ? GDPRLocation.IN_EAA_OR_UNKNOWN : GDPRLocation.NOT_IN_EAA;
        callback.onConsentNeedsToBeRequested(new GDPRPreperationData(location));
    }

    /**
     * Personalised ads, non-personalised ads and, where the setup allows it, no consent (the
     * paid version). The answer is kept and reported as a new state.
     */
    public <T extends AppCompatActivity & IGDPRCallback> void showDialog(final T activity, GDPRSetup setup,
                                                                       final GDPRLocation location) {
        String message = "We and our ad partners (" + TextUtils.join(", ", setup.networks)
                + ") would like to use your data to show ads that suit you. Privacy policy: "
                + setup.privacyPolicy;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, setup.customDialogTheme)
                .setTitle("Your privacy")
                .setMessage(message)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Personalised ads", answer(activity, GDPRConsent.PERSONAL_CONSENT, location))
                .setNeutralButton("Non-personalised ads", answer(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY, location));
        if (setup.allowNoConsent) {
            builder.setNegativeButton(setup.paidVersion ? "No consent: ad-free version" : "No consent",
                    answer(activity, GDPRConsent.NO_CONSENT, location));
        }
        builder.show();
    }

    private DialogInterface.OnClickListener answer(final IGDPRCallback callback, final GDPRConsent consent,
                                                   final GDPRLocation location) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putInt("consent", consent.ordinal()).putInt("location", location.ordinal()).apply();
                callback.onConsentInfoUpdate(new GDPRConsentState(consent, location), true);
            }
        };
    }
}
